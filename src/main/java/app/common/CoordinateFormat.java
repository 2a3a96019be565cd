/*
 * Static helpers for coordinate and time text: a rational GPS string to signed decimal degrees,
 * decimal degrees to degree-minute-second text, a split at one character, and milliseconds to a
 * clock string.
 */
package app.common;

import java.util.Locale;

public abstract class CoordinateFormat {

    /**
     * 解析Gps的经纬度
     *
     * @param eRef          经纬度的标识
     * @param coordinate_el 经纬度转换对象
     * @return 经纬度对象
     */
    public static float parseGpsCoordinate(String eRef, String coordinate_el) {
        // Expects three comma-separated rationals, e.g. "40/1,26/1,4612/100" gives 40 + 26/60 +
        // 46.12/3600 ≈ 40.44614; fewer parts, a missing slash or a non-number throws.
        String[] tmpCoordinate = coordinate_el.split(",", 3);
        String[] loc_1 = tmpCoordinate[0].split("/", 2);
        Double loc_1_u = Double.valueOf(loc_1[0]);
        Double loc_1_d = Double.valueOf(loc_1[1]);
        double loc_1_f = loc_1_u / loc_1_d;
        String[] loc_2 = tmpCoordinate[1].split("/", 2);
        Double loc_2_u = Double.valueOf(loc_2[0]);
        Double loc_2_d = Double.valueOf(loc_2[1]);
        double loc_2_f = loc_2_u / loc_2_d;
        String[] loc_3 = tmpCoordinate[2].split("/", 2);
        Double loc_3_u = Double.valueOf(loc_3[0]);
        Double loc_3_d = Double.valueOf(loc_3[1]);
        double loc_3_f = loc_3_u / loc_3_d;
        float gpsFloat = (float) (loc_1_f + loc_2_f / 60 + loc_3_f / 3600);
        // Only S and W make the result negative; any other reference, null included, returns the
        // magnitude.
        if ("S".equals(eRef) || "W".equals(eRef)) {
            return -Math.abs(gpsFloat);
        }
        return Math.abs(gpsFloat);
    }

    /**
     * 格式化经度和纬度的数字
     *
     * @param src 精度或维度的原始数字，需要转换的数字
     * @return 转换后的字符串
     */
    public static String formatDegrees(double src) {
        double mod = src;
        // Each step truncates: 40.44614 gives 40, then 26.768 gives 26, then 46.1 gives 46,
        // printed 40°26′46″, so seconds are cut rather than rounded.
        int deg = (int) mod;
        mod = (mod - deg) * 60D;
        int min = (int) mod;
        mod = (mod - min) * 60D;
        int sec = (int) mod;
        return String.format(Locale.getDefault(), "%1$s°%2$s′%3$s″", deg, min, sec);
    }

    /**
     * 按字符切分字符串
     *
     * @param target 目标字符串
     * @param sch    分割字符
     * @return 字符串数组
     */
    public static String[] splitOnChar(String target, int sch) {
        // Splits at the first occurrence only, so "a=b=c" on '=' gives "a" and "b=c"; if the
        // character is absent, indexOf returns -1 and substring throws.
        return new String[]{target.substring(0, target.indexOf(sch)),
                target.substring(target.indexOf(sch) + 1)};
    }


    public static String formatDuration(long duration) {
        if (duration <= 1) {
            return "00:00";
        } else if (duration < 1000) {
            return "00:01";
        } else {
            // Input is in milliseconds: 3725000 becomes 3725 s, so sec 5, min 2 and hour 1,
            // printed "1:02:05"; hours are unpadded and appear only when nonzero.
            duration /= 1000;
            long sec = duration % 60;
            duration /= 60;
            long min = duration % 60;
            long hour = duration / 60;
            StringBuilder time = new StringBuilder();
            if (hour > 0) {
                time.append(hour).append(":");
            }
            if (min < 10) {
                time.append("0");
            }
            time.append(min).append(":");
            if (sec < 10) {
                time.append("0");
            }
            time.append(sec);
            return time.toString();
        }
    }
}
