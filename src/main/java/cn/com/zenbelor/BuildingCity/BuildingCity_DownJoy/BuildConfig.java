package cn.com.zenbelor.BuildingCity.BuildingCity_DownJoy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
