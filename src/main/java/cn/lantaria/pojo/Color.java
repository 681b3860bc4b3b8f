package cn.lantaria.pojo;

// Dictionary entry read by Gson; the app reads none of its fields.
public class Color {
}
