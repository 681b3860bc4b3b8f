/*
 * Shows broadcast notices through MessageActivty by returning true from isGongGao; tapping a
 * notice does nothing.
 */
package cn.lantaria.activity;

import cn.lantaria.layout.support.MessageActivty;
import cn.lantaria.pojo.Msgs;

/**
 * 公告: msg.db 中本账号的 BROADCAST 类消息(如车辆到期提醒), 新的在前.
 */
public class GongGaoActivity extends MessageActivty {

	@Override
	protected boolean isGongGao() {
		return true;
	}

	@Override
	protected void onMsgClick(Msgs msg) {
	}
}
