/*
 * Pairs a thumbnail icon and a display title with a video filter type, and builds one shared list
 * of these entries. getVideoModel fills the static list on its first call and returns that same
 * instance afterwards, so every caller sees and shares the same entries.
 */
package com.elnodor.edit.mseven.entity;

import com.marvhong.videoeffect.helper.MagicFilterFactory;
import com.marvhong.videoeffect.helper.MagicFilterType;
import com.elnodor.edit.mseven.App;

import java.util.ArrayList;

public class FilterModel {

    private final int icon;
    private final String title;
    private static final ArrayList<FilterModel> imageModel = new ArrayList<>();
    private static final ArrayList<FilterModel> videoModel = new ArrayList<>();
    private static final ArrayList<FilterModel> albumModel = new ArrayList<>();
    /**
     * Set after construction by getVideoModel; it stays null for entries made only through the
     * constructor.
     */
    private MagicFilterType type;

    public FilterModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setType(MagicFilterType type) {
        this.type = type;
    }

    public MagicFilterType getType() {
        return type;
    }

    public static ArrayList<FilterModel> getVideoModel() {
        // The list is filled only while it is empty, so repeated calls add no duplicates. NONE
        // comes first, so index 0 is the unfiltered choice. The first call needs App.getContext()
        // to resolve the titles.
        if (videoModel.isEmpty()) {
            MagicFilterType[] types = new MagicFilterType[]{MagicFilterType.NONE, MagicFilterType.INVERT, MagicFilterType.SEPIA,
                    MagicFilterType.BLACKANDWHITE, MagicFilterType.TEMPERATURE, MagicFilterType.OVERLAY, MagicFilterType.BARRELBLUR, MagicFilterType.POSTERIZE, MagicFilterType.CONTRAST,
                    MagicFilterType.GAMMA, MagicFilterType.HUE, MagicFilterType.CROSSPROCESS, MagicFilterType.GRAYSCALE, MagicFilterType.CGACOLORSPACE};
            for (MagicFilterType type : types) {
                FilterModel filterModel = new FilterModel(MagicFilterFactory.filterType2Thumb(type), App.getContext().getString(MagicFilterFactory.filterType2Name(type)));
                filterModel.setType(type);
                videoModel.add(filterModel);
            }
        }
        return videoModel;

    }

}
