package cn.lantaria.data;

/**
 * Shared state of the fuel reports: which fuel report is open and the paging of the report
 * lists.
 */
public class OilStatementData {
	// 当前油量报表类型: 0 加油统计, 1 偷漏油统计
	public static int TYPE_FUEL_LEAK = 0;
	// 每页车辆数,不能为0
	public static int PAGE_SIZE = 5;
	public static int ALARMVHC_COUNT = 0;
}
