package cn.lantaria.layout;

import cn.lantaria.activity.EXOBDActivity;

/**
 * 车辆OBD(设备类型 0): 与 EXOBDActivity 一样列出 OBDJsonObj 的读数.
 */
public class VhcOBDActivity extends EXOBDActivity {
}
