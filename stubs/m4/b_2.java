// Stand-in for the face-effects rendering SDK's face beauty (obfuscated names as FuDataHelper calls
// them: j sets a parameter's mode, k/p get/set the blur type, x the blur mask, D the filter name; the
// readable setters are the ones BeautyItem calls). It keeps every value the app sets, under the
// bundle parameter names (the same keys as BeautyItem's), so they can be read back with getParam.
package m4;

import f4.e_2;
import f4.f_2;

import java.util.HashMap;
import java.util.Map;

import source.EffectSource;

public class b_2 {
    private final EffectSource source;
    private final Map<String, Float> params = new HashMap<>();
    private final Map<e_2, f_2> modes = new HashMap<>();
    private int blurType = 2;
    private boolean blurUseMask;
    private String filterName = "origin";
    private float filterLevel;

    public b_2(EffectSource source) {
        this.source = source;
    }

    public float getParam(String key) {
        Float value = params.get(key);
        return value == null ? 0f : value;
    }

    public void j(e_2 param, f_2 mode) {
        modes.put(param, mode);
    }

    public int k() {
        return blurType;
    }

    public void p(int blurType) {
        this.blurType = blurType;
    }

    public void x(boolean useMask) {
        blurUseMask = useMask;
    }

    public void D(String name) {
        setFilterName(name);
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String name) {
        filterName = name;
    }

    public float getFilterLevel() {
        return filterLevel;
    }

    public void setFilterLevel(float level) {
        filterLevel = level;
    }

    public void setBlurLevel(float v) {
        params.put("blur_level", v);
    }

    public void setColorLevel(float v) {
        params.put("color_level", v);
    }

    public void setRedLevel(float v) {
        params.put("red_level", v);
    }

    public void setEyeBright(float v) {
        params.put("eye_bright", v);
    }

    public void setToothWhiten(float v) {
        params.put("tooth_whiten", v);
    }

    public void setRemovePouchStrength(float v) {
        params.put("remove_pouch_strength", v);
    }

    public void setRemoveNasolabialFoldsStrength(float v) {
        params.put("remove_nasolabial_folds_strength", v);
    }

    public void setCheekThinning(float v) {
        params.put("cheek_thinning", v);
    }

    public void setCheekV(float v) {
        params.put("cheek_v", v);
    }

    public void setCheekNarrow(float v) {
        params.put("cheek_narrow_v2", v);
    }

    public void setCheekSmall(float v) {
        params.put("cheek_small_v2", v);
    }

    public void setEyeEnlarging(float v) {
        params.put("eye_enlarging_v2", v);
    }

    public void setIntensityChin(float v) {
        params.put("intensity_chin", v);
    }

    public void setIntensityForehead(float v) {
        params.put("intensity_forehead_v2", v);
    }

    public void setIntensityNose(float v) {
        params.put("intensity_nose_v2", v);
    }

    public void setIntensityMouth(float v) {
        params.put("intensity_mouth", v);
    }

    public void setIntensityCanthus(float v) {
        params.put("intensity_canthus", v);
    }

    public void setIntensityEyeSpace(float v) {
        params.put("intensity_eye_space", v);
    }

    public void setIntensityEyeRotate(float v) {
        params.put("intensity_eye_rotate", v);
    }

    public void setIntensityLongNose(float v) {
        params.put("intensity_long_nose", v);
    }

    public void setIntensityPhiltrum(float v) {
        params.put("intensity_philtrum", v);
    }

    public void setIntensitySmile(float v) {
        params.put("intensity_smile", v);
    }
}
