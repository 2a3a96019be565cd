/*
 * Builds every filter object of the editor up front and hands them out in category lists that are
 * filled on first request and then kept. The numbered getters, reached through getCategory, are
 * the only route by which createFilters and getCategoryIndex see the categories, so a subclass
 * that overrides a getter changes both the flat list and the position-to-category lookup at once.
 * The flat list leaves out category 0 and the default filter, while the lookup counts category 0
 * first. In the base the flat list holds 146 filters.
 */
package catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import gpufilter.GpuFilter;
import photo.beauty.sticker.ar.camera.R;

/**
 * The editor's filter catalogue: ten categories of numbered filters. A subclass may override the
 * get...Filters methods to fill a category in its own order; the base fills it in number order.
 * Categories are counted as 0 popular, 1 colorful, 2 people, 3 food, 4 daily, 5 movie, 6
 * natural, 7 art, 8 sky, 9 download, 10 bw.
 */
public class FilterCatalog {

    /**
     * Category caches, one per getter, held for the catalogue's lifetime: a getter fills its own
     * list only while it is empty, so a list a caller has emptied is refilled in full on the next
     * call, and a subclass that puts filters here before the getter first runs stops the base
     * filling. Elements are stored untyped, so readers cast them to GpuFilter.
     */
    protected final ArrayList artFilters = new ArrayList<>();
    protected final ArrayList bwFilters = new ArrayList<>();
    protected final ArrayList colorfulFilters = new ArrayList<>();
    protected final ArrayList dailyFilters = new ArrayList<>();
    protected final ArrayList downloadFilters = new ArrayList<>();
    protected final ArrayList foodFilters = new ArrayList<>();
    protected final ArrayList movieFilters = new ArrayList<>();
    protected final ArrayList naturalFilters = new ArrayList<>();
    protected final ArrayList peopleFilters = new ArrayList<>();
    protected final ArrayList skyFilters = new ArrayList<>();

    /**
     * Kept out of every category list, so neither createFilters nor getCategoryIndex counts it,
     * and position 0 of the flat list is colorful1, not this one; a list meant to open with the
     * original picture has to take it from getDefaultFilter.
     */
    private final GpuFilter defaultFilter = new GpuFilter("original", R.drawable.filter_item_original);

    /**
     * All filter objects are created as fields when the catalogue is constructed, before the
     * constructor body, whether or not their category is ever asked for; each pairs a name of
     * category plus number with the drawable id of the same name. They are protected so a subclass
     * can reorder these same objects in its getters. The field order, alphabetical by category,
     * has no effect on list order, which getCategory sets. Art is category 7, eighteen filters.
     */
    protected final GpuFilter artFilter1 = new GpuFilter("art1", R.drawable.filter_item_art1);
    protected final GpuFilter artFilter2 = new GpuFilter("art2", R.drawable.filter_item_art2);
    protected final GpuFilter artFilter3 = new GpuFilter("art3", R.drawable.filter_item_art3);
    protected final GpuFilter artFilter4 = new GpuFilter("art4", R.drawable.filter_item_art4);
    protected final GpuFilter artFilter5 = new GpuFilter("art5", R.drawable.filter_item_art5);
    protected final GpuFilter artFilter6 = new GpuFilter("art6", R.drawable.filter_item_art6);
    protected final GpuFilter artFilter7 = new GpuFilter("art7", R.drawable.filter_item_art7);
    protected final GpuFilter artFilter8 = new GpuFilter("art8", R.drawable.filter_item_art8);
    protected final GpuFilter artFilter9 = new GpuFilter("art9", R.drawable.filter_item_art9);
    protected final GpuFilter artFilter10 = new GpuFilter("art10", R.drawable.filter_item_art10);
    protected final GpuFilter artFilter11 = new GpuFilter("art11", R.drawable.filter_item_art11);
    protected final GpuFilter artFilter12 = new GpuFilter("art12", R.drawable.filter_item_art12);
    protected final GpuFilter artFilter13 = new GpuFilter("art13", R.drawable.filter_item_art13);
    protected final GpuFilter artFilter14 = new GpuFilter("art14", R.drawable.filter_item_art14);
    protected final GpuFilter artFilter15 = new GpuFilter("art15", R.drawable.filter_item_art15);
    protected final GpuFilter artFilter16 = new GpuFilter("art16", R.drawable.filter_item_art16);
    protected final GpuFilter artFilter17 = new GpuFilter("art17", R.drawable.filter_item_art17);
    protected final GpuFilter artFilter18 = new GpuFilter("art18", R.drawable.filter_item_art18);
    /**
     * Category 10, nine filters; getCategory also gives this block for any category number it does
     * not name.
     */
    protected final GpuFilter bwFilter1 = new GpuFilter("bw1", R.drawable.filter_item_bw1);
    protected final GpuFilter bwFilter2 = new GpuFilter("bw2", R.drawable.filter_item_bw2);
    protected final GpuFilter bwFilter3 = new GpuFilter("bw3", R.drawable.filter_item_bw3);
    protected final GpuFilter bwFilter4 = new GpuFilter("bw4", R.drawable.filter_item_bw4);
    protected final GpuFilter bwFilter5 = new GpuFilter("bw5", R.drawable.filter_item_bw5);
    protected final GpuFilter bwFilter6 = new GpuFilter("bw6", R.drawable.filter_item_bw6);
    protected final GpuFilter bwFilter7 = new GpuFilter("bw7", R.drawable.filter_item_bw7);
    protected final GpuFilter bwFilter8 = new GpuFilter("bw8", R.drawable.filter_item_bw8);
    protected final GpuFilter bwFilter9 = new GpuFilter("bw9", R.drawable.filter_item_bw9);
    /**
     * Category 1, eighteen filters; colorful1 is the first entry of the flat list from
     * createFilters.
     */
    protected final GpuFilter colorfulFilter1 = new GpuFilter("colorful1", R.drawable.filter_item_colorful1);
    protected final GpuFilter colorfulFilter2 = new GpuFilter("colorful2", R.drawable.filter_item_colorful2);
    protected final GpuFilter colorfulFilter3 = new GpuFilter("colorful3", R.drawable.filter_item_colorful3);
    protected final GpuFilter colorfulFilter4 = new GpuFilter("colorful4", R.drawable.filter_item_colorful4);
    protected final GpuFilter colorfulFilter5 = new GpuFilter("colorful5", R.drawable.filter_item_colorful5);
    protected final GpuFilter colorfulFilter6 = new GpuFilter("colorful6", R.drawable.filter_item_colorful6);
    protected final GpuFilter colorfulFilter7 = new GpuFilter("colorful7", R.drawable.filter_item_colorful7);
    protected final GpuFilter colorfulFilter8 = new GpuFilter("colorful8", R.drawable.filter_item_colorful8);
    protected final GpuFilter colorfulFilter9 = new GpuFilter("colorful9", R.drawable.filter_item_colorful9);
    protected final GpuFilter colorfulFilter10 = new GpuFilter("colorful10", R.drawable.filter_item_colorful10);
    protected final GpuFilter colorfulFilter11 = new GpuFilter("colorful11", R.drawable.filter_item_colorful11);
    protected final GpuFilter colorfulFilter12 = new GpuFilter("colorful12", R.drawable.filter_item_colorful12);
    protected final GpuFilter colorfulFilter13 = new GpuFilter("colorful13", R.drawable.filter_item_colorful13);
    protected final GpuFilter colorfulFilter14 = new GpuFilter("colorful14", R.drawable.filter_item_colorful14);
    protected final GpuFilter colorfulFilter15 = new GpuFilter("colorful15", R.drawable.filter_item_colorful15);
    protected final GpuFilter colorfulFilter16 = new GpuFilter("colorful16", R.drawable.filter_item_colorful16);
    protected final GpuFilter colorfulFilter17 = new GpuFilter("colorful17", R.drawable.filter_item_colorful17);
    protected final GpuFilter colorfulFilter18 = new GpuFilter("colorful18", R.drawable.filter_item_colorful18);
    /**
     * Category 4, fourteen filters; the daily block follows food in the flat list.
     */
    protected final GpuFilter dailyFilter1 = new GpuFilter("daily1", R.drawable.filter_item_daily1);
    protected final GpuFilter dailyFilter2 = new GpuFilter("daily2", R.drawable.filter_item_daily2);
    protected final GpuFilter dailyFilter3 = new GpuFilter("daily3", R.drawable.filter_item_daily3);
    protected final GpuFilter dailyFilter4 = new GpuFilter("daily4", R.drawable.filter_item_daily4);
    protected final GpuFilter dailyFilter5 = new GpuFilter("daily5", R.drawable.filter_item_daily5);
    protected final GpuFilter dailyFilter6 = new GpuFilter("daily6", R.drawable.filter_item_daily6);
    protected final GpuFilter dailyFilter7 = new GpuFilter("daily7", R.drawable.filter_item_daily7);
    protected final GpuFilter dailyFilter8 = new GpuFilter("daily8", R.drawable.filter_item_daily8);
    protected final GpuFilter dailyFilter9 = new GpuFilter("daily9", R.drawable.filter_item_daily9);
    protected final GpuFilter dailyFilter10 = new GpuFilter("daily10", R.drawable.filter_item_daily10);
    protected final GpuFilter dailyFilter11 = new GpuFilter("daily11", R.drawable.filter_item_daily11);
    protected final GpuFilter dailyFilter12 = new GpuFilter("daily12", R.drawable.filter_item_daily12);
    protected final GpuFilter dailyFilter13 = new GpuFilter("daily13", R.drawable.filter_item_daily13);
    protected final GpuFilter dailyFilter14 = new GpuFilter("daily14", R.drawable.filter_item_daily14);
    /**
     * Category 9, ten filters, the last block before bw in the flat list.
     */
    protected final GpuFilter downloadFilter1 = new GpuFilter("download1", R.drawable.filter_item_download1);
    protected final GpuFilter downloadFilter2 = new GpuFilter("download2", R.drawable.filter_item_download2);
    protected final GpuFilter downloadFilter3 = new GpuFilter("download3", R.drawable.filter_item_download3);
    protected final GpuFilter downloadFilter4 = new GpuFilter("download4", R.drawable.filter_item_download4);
    protected final GpuFilter downloadFilter5 = new GpuFilter("download5", R.drawable.filter_item_download5);
    protected final GpuFilter downloadFilter6 = new GpuFilter("download6", R.drawable.filter_item_download6);
    protected final GpuFilter downloadFilter7 = new GpuFilter("download7", R.drawable.filter_item_download7);
    protected final GpuFilter downloadFilter8 = new GpuFilter("download8", R.drawable.filter_item_download8);
    protected final GpuFilter downloadFilter9 = new GpuFilter("download9", R.drawable.filter_item_download9);
    protected final GpuFilter downloadFilter10 = new GpuFilter("download10", R.drawable.filter_item_download10);
    /**
     * Category 3, sixteen filters, between people and daily in the flat list.
     */
    protected final GpuFilter foodFilter1 = new GpuFilter("food1", R.drawable.filter_item_food1);
    protected final GpuFilter foodFilter2 = new GpuFilter("food2", R.drawable.filter_item_food2);
    protected final GpuFilter foodFilter3 = new GpuFilter("food3", R.drawable.filter_item_food3);
    protected final GpuFilter foodFilter4 = new GpuFilter("food4", R.drawable.filter_item_food4);
    protected final GpuFilter foodFilter5 = new GpuFilter("food5", R.drawable.filter_item_food5);
    protected final GpuFilter foodFilter6 = new GpuFilter("food6", R.drawable.filter_item_food6);
    protected final GpuFilter foodFilter7 = new GpuFilter("food7", R.drawable.filter_item_food7);
    protected final GpuFilter foodFilter8 = new GpuFilter("food8", R.drawable.filter_item_food8);
    protected final GpuFilter foodFilter9 = new GpuFilter("food9", R.drawable.filter_item_food9);
    protected final GpuFilter foodFilter10 = new GpuFilter("food10", R.drawable.filter_item_food10);
    protected final GpuFilter foodFilter11 = new GpuFilter("food11", R.drawable.filter_item_food11);
    protected final GpuFilter foodFilter12 = new GpuFilter("food12", R.drawable.filter_item_food12);
    protected final GpuFilter foodFilter13 = new GpuFilter("food13", R.drawable.filter_item_food13);
    protected final GpuFilter foodFilter14 = new GpuFilter("food14", R.drawable.filter_item_food14);
    protected final GpuFilter foodFilter15 = new GpuFilter("food15", R.drawable.filter_item_food15);
    protected final GpuFilter foodFilter16 = new GpuFilter("food16", R.drawable.filter_item_food16);
    /**
     * Category 5, fourteen filters, between daily and natural.
     */
    protected final GpuFilter movieFilter1 = new GpuFilter("movie1", R.drawable.filter_item_movie1);
    protected final GpuFilter movieFilter2 = new GpuFilter("movie2", R.drawable.filter_item_movie2);
    protected final GpuFilter movieFilter3 = new GpuFilter("movie3", R.drawable.filter_item_movie3);
    protected final GpuFilter movieFilter4 = new GpuFilter("movie4", R.drawable.filter_item_movie4);
    protected final GpuFilter movieFilter5 = new GpuFilter("movie5", R.drawable.filter_item_movie5);
    protected final GpuFilter movieFilter6 = new GpuFilter("movie6", R.drawable.filter_item_movie6);
    protected final GpuFilter movieFilter7 = new GpuFilter("movie7", R.drawable.filter_item_movie7);
    protected final GpuFilter movieFilter8 = new GpuFilter("movie8", R.drawable.filter_item_movie8);
    protected final GpuFilter movieFilter9 = new GpuFilter("movie9", R.drawable.filter_item_movie9);
    protected final GpuFilter movieFilter10 = new GpuFilter("movie10", R.drawable.filter_item_movie10);
    protected final GpuFilter movieFilter11 = new GpuFilter("movie11", R.drawable.filter_item_movie11);
    protected final GpuFilter movieFilter12 = new GpuFilter("movie12", R.drawable.filter_item_movie12);
    protected final GpuFilter movieFilter13 = new GpuFilter("movie13", R.drawable.filter_item_movie13);
    protected final GpuFilter movieFilter14 = new GpuFilter("movie14", R.drawable.filter_item_movie14);
    /**
     * Category 6, eighteen filters, between movie and art.
     */
    protected final GpuFilter naturalFilter1 = new GpuFilter("natural1", R.drawable.filter_item_natural1);
    protected final GpuFilter naturalFilter2 = new GpuFilter("natural2", R.drawable.filter_item_natural2);
    protected final GpuFilter naturalFilter3 = new GpuFilter("natural3", R.drawable.filter_item_natural3);
    protected final GpuFilter naturalFilter4 = new GpuFilter("natural4", R.drawable.filter_item_natural4);
    protected final GpuFilter naturalFilter5 = new GpuFilter("natural5", R.drawable.filter_item_natural5);
    protected final GpuFilter naturalFilter6 = new GpuFilter("natural6", R.drawable.filter_item_natural6);
    protected final GpuFilter naturalFilter7 = new GpuFilter("natural7", R.drawable.filter_item_natural7);
    protected final GpuFilter naturalFilter8 = new GpuFilter("natural8", R.drawable.filter_item_natural8);
    protected final GpuFilter naturalFilter9 = new GpuFilter("natural9", R.drawable.filter_item_natural9);
    protected final GpuFilter naturalFilter10 = new GpuFilter("natural10", R.drawable.filter_item_natural10);
    protected final GpuFilter naturalFilter11 = new GpuFilter("natural11", R.drawable.filter_item_natural11);
    protected final GpuFilter naturalFilter12 = new GpuFilter("natural12", R.drawable.filter_item_natural12);
    protected final GpuFilter naturalFilter13 = new GpuFilter("natural13", R.drawable.filter_item_natural13);
    protected final GpuFilter naturalFilter14 = new GpuFilter("natural14", R.drawable.filter_item_natural14);
    protected final GpuFilter naturalFilter15 = new GpuFilter("natural15", R.drawable.filter_item_natural15);
    protected final GpuFilter naturalFilter16 = new GpuFilter("natural16", R.drawable.filter_item_natural16);
    protected final GpuFilter naturalFilter17 = new GpuFilter("natural17", R.drawable.filter_item_natural17);
    protected final GpuFilter naturalFilter18 = new GpuFilter("natural18", R.drawable.filter_item_natural18);
    /**
     * Category 2, twelve filters, the second block of the flat list.
     */
    protected final GpuFilter peopleFilter1 = new GpuFilter("people1", R.drawable.filter_item_people1);
    protected final GpuFilter peopleFilter2 = new GpuFilter("people2", R.drawable.filter_item_people2);
    protected final GpuFilter peopleFilter3 = new GpuFilter("people3", R.drawable.filter_item_people3);
    protected final GpuFilter peopleFilter4 = new GpuFilter("people4", R.drawable.filter_item_people4);
    protected final GpuFilter peopleFilter5 = new GpuFilter("people5", R.drawable.filter_item_people5);
    protected final GpuFilter peopleFilter6 = new GpuFilter("people6", R.drawable.filter_item_people6);
    protected final GpuFilter peopleFilter7 = new GpuFilter("people7", R.drawable.filter_item_people7);
    protected final GpuFilter peopleFilter8 = new GpuFilter("people8", R.drawable.filter_item_people8);
    protected final GpuFilter peopleFilter9 = new GpuFilter("people9", R.drawable.filter_item_people9);
    protected final GpuFilter peopleFilter10 = new GpuFilter("people10", R.drawable.filter_item_people10);
    protected final GpuFilter peopleFilter11 = new GpuFilter("people11", R.drawable.filter_item_people11);
    protected final GpuFilter peopleFilter12 = new GpuFilter("people12", R.drawable.filter_item_people12);
    /**
     * Category 8, seventeen filters, between art and download.
     */
    protected final GpuFilter skyFilter1 = new GpuFilter("sky1", R.drawable.filter_item_sky1);
    protected final GpuFilter skyFilter2 = new GpuFilter("sky2", R.drawable.filter_item_sky2);
    protected final GpuFilter skyFilter3 = new GpuFilter("sky3", R.drawable.filter_item_sky3);
    protected final GpuFilter skyFilter4 = new GpuFilter("sky4", R.drawable.filter_item_sky4);
    protected final GpuFilter skyFilter5 = new GpuFilter("sky5", R.drawable.filter_item_sky5);
    protected final GpuFilter skyFilter6 = new GpuFilter("sky6", R.drawable.filter_item_sky6);
    protected final GpuFilter skyFilter7 = new GpuFilter("sky7", R.drawable.filter_item_sky7);
    protected final GpuFilter skyFilter8 = new GpuFilter("sky8", R.drawable.filter_item_sky8);
    protected final GpuFilter skyFilter9 = new GpuFilter("sky9", R.drawable.filter_item_sky9);
    protected final GpuFilter skyFilter10 = new GpuFilter("sky10", R.drawable.filter_item_sky10);
    protected final GpuFilter skyFilter11 = new GpuFilter("sky11", R.drawable.filter_item_sky11);
    protected final GpuFilter skyFilter12 = new GpuFilter("sky12", R.drawable.filter_item_sky12);
    protected final GpuFilter skyFilter13 = new GpuFilter("sky13", R.drawable.filter_item_sky13);
    protected final GpuFilter skyFilter14 = new GpuFilter("sky14", R.drawable.filter_item_sky14);
    protected final GpuFilter skyFilter15 = new GpuFilter("sky15", R.drawable.filter_item_sky15);
    protected final GpuFilter skyFilter16 = new GpuFilter("sky16", R.drawable.filter_item_sky16);
    protected final GpuFilter skyFilter17 = new GpuFilter("sky17", R.drawable.filter_item_sky17);

    /**
     * The body does no work: the filters exist once the field initialisers have run, and every
     * category list stays empty until its getter is first called, directly or through
     * createFilters or getCategoryIndex.
     */
    public FilterCatalog(Context context) {
    }

    /**
     * Every filter once: the categories from colorful to bw, without the popular block.
     */
    protected List createFilters(Context context) {
        // A new list on each call, holding the same filter objects as the category caches; adding
        // to or removing from it leaves the caches alone, and as a snapshot it does not show
        // changes made to a cache afterwards.
        List list = new ArrayList<>();
        // Starting at 1 leaves out category 0, so whatever a subclass returns as popular is not in
        // this list. In the base the sum is 18 colorful + 12 people + 16 food + 14 daily + 14
        // movie + 18 natural + 18 art + 17 sky + 10 download + 9 bw = 146.
        for (int i = 1; i <= 10; i++) {
            // Goes through getCategory, so an overridden getter supplies its own content and order
            // here; the call also fills any category cache that is still empty.
            list.addAll(getCategory(i));
        }
        return list;
    }

    /**
     * The category that holds a position of the full list (popular block first, then categories
     * 1 to 10).
     */
    public int getCategoryIndex(int index) {
        // Running end of the categories checked so far: after category i it holds the number of
        // positions in categories 0 to i, which are exactly the positions before category i + 1.
        int count = 0;
        // Each pass calls a getter, so one lookup can fill every empty cache and, in the base,
        // makes a new empty popular list.
        for (int i = 0; i <= 10; i++) {
            count += getCategory(i).size();
            // The first category whose running end passes index is the one holding it. Base trace:
            // popular adds 0, so index 0 fails at i 0 and returns 1 once count is 18; index 20
            // passes 18 and returns 2 at count 30; index 140 passes 137 after download and returns
            // 10 at 146. A negative index already satisfies index < count at i 0 and yields 0.
            if (index < count) {
                return i;
            }
        }
        // Reached only when index is at or past the total, 146 or more in the base; such an index
        // is reported as bw instead of failing.
        return 10;
    }

    /**
     * The unfiltered picture.
     */
    public GpuFilter getDefaultFilter() {
        // Created with the catalogue and returned as the same object on every call.
        return defaultFilter;
    }

    /**
     * Category number to getter. Both createFilters and getCategoryIndex go through here, so this
     * switch alone fixes the order of blocks in the flat list and in position lookups; the order
     * of the getters in the class plays no part.
     */
    private List getCategory(int category) {
        switch (category) {
            case 0:
                return getPopularFilters();
            case 1:
                return getColorfulFilters();
            case 2:
                return getPeopleFilters();
            case 3:
                return getFoodFilters();
            case 4:
                return getDailyFilters();
            case 5:
                return getMovieFilters();
            case 6:
                return getNaturalFilters();
            case 7:
                return getArtFilters();
            case 8:
                return getSkyFilters();
            case 9:
                return getDownloadFilters();
            // Catches 10 and every number outside 0 to 9, negatives included, so an unknown number
            // yields the bw list rather than an error.
            default:
                return getBwFilters();
        }
    }

    /**
     * The base has no popular choice.
     */
    public List getPopularFilters() {
        // A new empty list on each call, not a cached field, so anything a caller adds to it is
        // gone on the next call and category 0 adds nothing to the counts in getCategoryIndex. A
        // subclass returning p filters here moves every lookup position up by p: index p is then
        // the first one reported as category 1.
        return new ArrayList<>();
    }

    /**
     * Category 7: positions 92 to 109 of the flat list in the base. An override that returns some
     * other list leaves artFilters empty unless it fills the field itself.
     */
    public List getArtFilters() {
        // Only an empty list is filled, so the adds run once while the cache stays non-empty and a
        // repeat call adds no second copy; a list a caller has partly emptied is not topped up.
        if (artFilters.isEmpty()) {
            artFilters.add(artFilter1);
            artFilters.add(artFilter2);
            artFilters.add(artFilter3);
            artFilters.add(artFilter4);
            artFilters.add(artFilter5);
            artFilters.add(artFilter6);
            artFilters.add(artFilter7);
            artFilters.add(artFilter8);
            artFilters.add(artFilter9);
            artFilters.add(artFilter10);
            artFilters.add(artFilter11);
            artFilters.add(artFilter12);
            artFilters.add(artFilter13);
            artFilters.add(artFilter14);
            artFilters.add(artFilter15);
            artFilters.add(artFilter16);
            artFilters.add(artFilter17);
            artFilters.add(artFilter18);
        }
        // The cache itself, not a copy, so a caller's edits reach later calls and createFilters.
        return artFilters;
    }

    /**
     * Category 10 and the fallback of getCategory: positions 137 to 145 in the base, and
     * getCategoryIndex reports 10 for them and for any larger index.
     */
    public List getBwFilters() {
        if (bwFilters.isEmpty()) {
            bwFilters.add(bwFilter1);
            bwFilters.add(bwFilter2);
            bwFilters.add(bwFilter3);
            bwFilters.add(bwFilter4);
            bwFilters.add(bwFilter5);
            bwFilters.add(bwFilter6);
            bwFilters.add(bwFilter7);
            bwFilters.add(bwFilter8);
            bwFilters.add(bwFilter9);
        }
        return bwFilters;
    }

    /**
     * Category 1: positions 0 to 17 of the flat list. With no popular filters, getCategoryIndex
     * gives 1 for indexes 0 to 17, since the running total first passes the index at 18.
     */
    public List getColorfulFilters() {
        if (colorfulFilters.isEmpty()) {
            colorfulFilters.add(colorfulFilter1);
            colorfulFilters.add(colorfulFilter2);
            colorfulFilters.add(colorfulFilter3);
            colorfulFilters.add(colorfulFilter4);
            colorfulFilters.add(colorfulFilter5);
            colorfulFilters.add(colorfulFilter6);
            colorfulFilters.add(colorfulFilter7);
            colorfulFilters.add(colorfulFilter8);
            colorfulFilters.add(colorfulFilter9);
            colorfulFilters.add(colorfulFilter10);
            colorfulFilters.add(colorfulFilter11);
            colorfulFilters.add(colorfulFilter12);
            colorfulFilters.add(colorfulFilter13);
            colorfulFilters.add(colorfulFilter14);
            colorfulFilters.add(colorfulFilter15);
            colorfulFilters.add(colorfulFilter16);
            colorfulFilters.add(colorfulFilter17);
            colorfulFilters.add(colorfulFilter18);
        }
        return colorfulFilters;
    }

    /**
     * Category 4: positions 46 to 59, after 18 colorful, 12 people and 16 food filters.
     */
    public List getDailyFilters() {
        if (dailyFilters.isEmpty()) {
            dailyFilters.add(dailyFilter1);
            dailyFilters.add(dailyFilter2);
            dailyFilters.add(dailyFilter3);
            dailyFilters.add(dailyFilter4);
            dailyFilters.add(dailyFilter5);
            dailyFilters.add(dailyFilter6);
            dailyFilters.add(dailyFilter7);
            dailyFilters.add(dailyFilter8);
            dailyFilters.add(dailyFilter9);
            dailyFilters.add(dailyFilter10);
            dailyFilters.add(dailyFilter11);
            dailyFilters.add(dailyFilter12);
            dailyFilters.add(dailyFilter13);
            dailyFilters.add(dailyFilter14);
        }
        return dailyFilters;
    }

    /**
     * Category 9: positions 127 to 136, running total 137 after it.
     */
    public List getDownloadFilters() {
        if (downloadFilters.isEmpty()) {
            downloadFilters.add(downloadFilter1);
            downloadFilters.add(downloadFilter2);
            downloadFilters.add(downloadFilter3);
            downloadFilters.add(downloadFilter4);
            downloadFilters.add(downloadFilter5);
            downloadFilters.add(downloadFilter6);
            downloadFilters.add(downloadFilter7);
            downloadFilters.add(downloadFilter8);
            downloadFilters.add(downloadFilter9);
            downloadFilters.add(downloadFilter10);
        }
        return downloadFilters;
    }

    /**
     * Category 3: positions 30 to 45, running total 46 after it.
     */
    public List getFoodFilters() {
        if (foodFilters.isEmpty()) {
            foodFilters.add(foodFilter1);
            foodFilters.add(foodFilter2);
            foodFilters.add(foodFilter3);
            foodFilters.add(foodFilter4);
            foodFilters.add(foodFilter5);
            foodFilters.add(foodFilter6);
            foodFilters.add(foodFilter7);
            foodFilters.add(foodFilter8);
            foodFilters.add(foodFilter9);
            foodFilters.add(foodFilter10);
            foodFilters.add(foodFilter11);
            foodFilters.add(foodFilter12);
            foodFilters.add(foodFilter13);
            foodFilters.add(foodFilter14);
            foodFilters.add(foodFilter15);
            foodFilters.add(foodFilter16);
        }
        return foodFilters;
    }

    /**
     * Category 5: positions 60 to 73; index 73 maps to 5, and index 74, where the running total
     * reaches 74, maps to natural.
     */
    public List getMovieFilters() {
        if (movieFilters.isEmpty()) {
            movieFilters.add(movieFilter1);
            movieFilters.add(movieFilter2);
            movieFilters.add(movieFilter3);
            movieFilters.add(movieFilter4);
            movieFilters.add(movieFilter5);
            movieFilters.add(movieFilter6);
            movieFilters.add(movieFilter7);
            movieFilters.add(movieFilter8);
            movieFilters.add(movieFilter9);
            movieFilters.add(movieFilter10);
            movieFilters.add(movieFilter11);
            movieFilters.add(movieFilter12);
            movieFilters.add(movieFilter13);
            movieFilters.add(movieFilter14);
        }
        return movieFilters;
    }

    /**
     * Category 6: positions 74 to 91, running total 92 after it.
     */
    public List getNaturalFilters() {
        if (naturalFilters.isEmpty()) {
            naturalFilters.add(naturalFilter1);
            naturalFilters.add(naturalFilter2);
            naturalFilters.add(naturalFilter3);
            naturalFilters.add(naturalFilter4);
            naturalFilters.add(naturalFilter5);
            naturalFilters.add(naturalFilter6);
            naturalFilters.add(naturalFilter7);
            naturalFilters.add(naturalFilter8);
            naturalFilters.add(naturalFilter9);
            naturalFilters.add(naturalFilter10);
            naturalFilters.add(naturalFilter11);
            naturalFilters.add(naturalFilter12);
            naturalFilters.add(naturalFilter13);
            naturalFilters.add(naturalFilter14);
            naturalFilters.add(naturalFilter15);
            naturalFilters.add(naturalFilter16);
            naturalFilters.add(naturalFilter17);
            naturalFilters.add(naturalFilter18);
        }
        return naturalFilters;
    }

    /**
     * Category 2: positions 18 to 29; getCategoryIndex(18) passes colorful's total of 18 and
     * returns 2 at 30.
     */
    public List getPeopleFilters() {
        if (peopleFilters.isEmpty()) {
            peopleFilters.add(peopleFilter1);
            peopleFilters.add(peopleFilter2);
            peopleFilters.add(peopleFilter3);
            peopleFilters.add(peopleFilter4);
            peopleFilters.add(peopleFilter5);
            peopleFilters.add(peopleFilter6);
            peopleFilters.add(peopleFilter7);
            peopleFilters.add(peopleFilter8);
            peopleFilters.add(peopleFilter9);
            peopleFilters.add(peopleFilter10);
            peopleFilters.add(peopleFilter11);
            peopleFilters.add(peopleFilter12);
        }
        return peopleFilters;
    }

    /**
     * Category 8: positions 110 to 126, right after the art block ends at 109.
     */
    public List getSkyFilters() {
        if (skyFilters.isEmpty()) {
            skyFilters.add(skyFilter1);
            skyFilters.add(skyFilter2);
            skyFilters.add(skyFilter3);
            skyFilters.add(skyFilter4);
            skyFilters.add(skyFilter5);
            skyFilters.add(skyFilter6);
            skyFilters.add(skyFilter7);
            skyFilters.add(skyFilter8);
            skyFilters.add(skyFilter9);
            skyFilters.add(skyFilter10);
            skyFilters.add(skyFilter11);
            skyFilters.add(skyFilter12);
            skyFilters.add(skyFilter13);
            skyFilters.add(skyFilter14);
            skyFilters.add(skyFilter15);
            skyFilters.add(skyFilter16);
            skyFilters.add(skyFilter17);
        }
        // Every getter ends by giving back its own field, and the category lists are distinct
        // objects, so editing one leaves the others as they were.
        return skyFilters;
    }

}
