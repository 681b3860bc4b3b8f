// Stands in for Baidu Maps navigation SDK (navigation engine, not rebuilt): only keeps what it was asked.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
}
