package cn.lantaria.util;

/** The older voice controller; only kept as a field type by the monitor tab, which uses AmapTTSController. */
public class TTSController {
}
