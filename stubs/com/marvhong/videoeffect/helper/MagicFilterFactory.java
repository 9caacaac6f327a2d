/* Stand-in for the video-effect library's MagicFilterFactory (not served): a thumb and a name resource per filter type. */
package com.marvhong.videoeffect.helper;

import com.marvhong.videoeffect.R;

public class MagicFilterFactory {
    public static int filterType2Thumb(MagicFilterType type) {
        switch (type) {
            case INVERT: return R.drawable.magic_filter_invert;
            case SEPIA: return R.drawable.magic_filter_sepia;
            case BLACKANDWHITE: return R.drawable.magic_filter_blackandwhite;
            case TEMPERATURE: return R.drawable.magic_filter_temperature;
            case OVERLAY: return R.drawable.magic_filter_overlay;
            case BARRELBLUR: return R.drawable.magic_filter_barrelblur;
            case POSTERIZE: return R.drawable.magic_filter_posterize;
            case CONTRAST: return R.drawable.magic_filter_contrast;
            case GAMMA: return R.drawable.magic_filter_gamma;
            case HUE: return R.drawable.magic_filter_hue;
            case CROSSPROCESS: return R.drawable.magic_filter_crossprocess;
            case GRAYSCALE: return R.drawable.magic_filter_grayscale;
            case CGACOLORSPACE: return R.drawable.magic_filter_cgacolorspace;
            default: return R.drawable.magic_filter_none;
        }
    }

    public static int filterType2Name(MagicFilterType type) {
        switch (type) {
            case INVERT: return R.string.magic_filter_invert;
            case SEPIA: return R.string.magic_filter_sepia;
            case BLACKANDWHITE: return R.string.magic_filter_blackandwhite;
            case TEMPERATURE: return R.string.magic_filter_temperature;
            case OVERLAY: return R.string.magic_filter_overlay;
            case BARRELBLUR: return R.string.magic_filter_barrelblur;
            case POSTERIZE: return R.string.magic_filter_posterize;
            case CONTRAST: return R.string.magic_filter_contrast;
            case GAMMA: return R.string.magic_filter_gamma;
            case HUE: return R.string.magic_filter_hue;
            case CROSSPROCESS: return R.string.magic_filter_crossprocess;
            case GRAYSCALE: return R.string.magic_filter_grayscale;
            case CGACOLORSPACE: return R.string.magic_filter_cgacolorspace;
            default: return R.string.magic_filter_none;
        }
    }
}
