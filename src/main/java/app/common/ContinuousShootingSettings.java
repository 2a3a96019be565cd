/*
 * Turns the stored indices of two continuous-shooting settings into real values: a shot count from
 * continuous_shooting_count and a delay in milliseconds from continuous_shooting_time. Both read
 * the FuDataPreferences singleton on every call, so a changed setting takes effect at the next
 * call, and a missing key reads as index 0.
 */
package app.common;

/**
 * 连拍次数和连拍间隔的设置
 */

public abstract class ContinuousShootingSettings {

    /**
     * 获取连拍次数
     *
     * @return 连拍次数
     */
    public static int getShootingCount() {
        int shootingCount;
        // Index 0 gives 2 shots and index 4 gives 10; indices 12 and 13, and any value outside 0
        // to 11 including negatives, give Integer.MAX_VALUE.
        switch (FuDataPreferences.getInstance().getInt("continuous_shooting_count", 0)) {
            case 0:
                shootingCount = 2;
                break;
            case 1:
                shootingCount = 3;
                break;
            case 2:
                shootingCount = 4;
                break;
            case 3:
                shootingCount = 5;
                break;
            case 4:
                shootingCount = 10;
                break;
            case 5:
                shootingCount = 20;
                break;
            case 6:
                shootingCount = 30;
                break;
            case 7:
                shootingCount = 40;
                break;
            case 8:
                shootingCount = 50;
                break;
            case 9:
                shootingCount = 100;
                break;
            case 10:
                shootingCount = 200;
                break;
            case 11:
                shootingCount = 500;
                break;
            case 12:
                shootingCount = Integer.MAX_VALUE;
                break;
            case 13:
            default:
                shootingCount = Integer.MAX_VALUE;
                break;
        }
        // Every branch yields a positive count, so callers never receive zero or a negative.
        return shootingCount;
    }

    /**
     * 获取连拍间隔时间
     *
     * @return 连拍间隔(毫秒)
     */
    public static int getShootingIntervalMs() {
        int timeCount;
        // Index 0 gives no delay, index 5 gives 10000 ms and index 15 gives 3600000 ms, one hour;
        // 16 and any value outside 0 to 15 fall to 7200000 ms, two hours.
        switch (FuDataPreferences.getInstance().getInt("continuous_shooting_time", 0)) {
            case 0:
                timeCount = 0;
                break;
            case 1:
                timeCount = 1000;
                break;
            case 2:
                timeCount = 2000;
                break;
            case 3:
                timeCount = 3000;
                break;
            case 4:
                timeCount = 5000;
                break;
            case 5:
                timeCount = 10000;
                break;
            case 6:
                timeCount = 15000;
                break;
            case 7:
                timeCount = 20000;
                break;
            case 8:
                timeCount = 30000;
                break;
            case 9:
                timeCount = 60000;
                break;
            case 10:
                timeCount = 120000;
                break;
            case 11:
                timeCount = 300000;
                break;
            case 12:
                timeCount = 600000;
                break;
            case 13:
                timeCount = 1200000;
                break;
            case 14:
                timeCount = 1800000;
                break;
            case 15:
                timeCount = 3600000;
                break;
            case 16:
            default:
                timeCount = 7200000;
                break;
        }
        // The result is never negative, and it is 0 only for index 0.
        return timeCount;
    }

}
