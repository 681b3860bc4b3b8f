package cn.lantaria.pojo;

import java.io.Serializable;

// Read by Gson from the plate category list (JSON key name).
public class ChePaiLeiBie implements Serializable {
	private String name;

	public String getName() { return name; }
}
