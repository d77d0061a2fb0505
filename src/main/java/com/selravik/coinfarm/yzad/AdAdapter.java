/*
 * Base for ad providers. It reads one plat's section of the ads config into the iads, rads and
 * bads id lists and a shared id-to-price map. It hands those ids out in rotation and reports the
 * price of the id handed out last, which ADCenter's comparators sort on. Subclasses supply the
 * IADProvider behaviour and report show results through the ADCenter singleton.
 */
package com.selravik.coinfarm.yzad;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selravik.coinfarm.yzad.util.GsonFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdAdapter implements IADProvider {
    protected String TAG = this.getClass().getSimpleName();
    /**
     * Config key for this adapter. initConfig sets it to null when the config has no such key, and
     * ADCenter.setup then drops the adapter.
     */
    protected String plat;
    protected String appId = "";
    /**
     * Used when the config has no reload_interval; subclasses pass it as the retry delay to
     * MainHandler.postDelayed.
     */
    protected int reloadInterval = 1000;
    /**
     * Tie-breaker in ADCenter's comparators: the lower order wins among equal prices.
     */
    protected int order = 10;
    /**
     * Rotation counters: each getNext*Id call returns the id at counter % size and then increments
     * the counter, and reset sets the counter back to 0 first.
     */
    protected int iadCurrentIndex = 0;
    protected int radCurrentIndex = 0;
    protected int badCurrentIndex = 0;
    protected List<String> iadIds = new ArrayList<>();
    protected List<String> radIds = new ArrayList<>();
    protected List<String> badIds = new ArrayList<>();
    /**
     * Shared by the three lists, so an id listed under two kinds keeps the price read last; bads
     * are filled after iads and rads.
     */
    protected Map<String, Integer> adPriceMap = new HashMap<>();

    /**
     * Calls initConfig from the constructor, so AdsConfigHelper.init must already have run;
     * subclass field initializers have not run yet at that point.
     */
    protected AdAdapter(String plat) {
        this.plat = plat;
        initConfig();
    }

    protected void initConfig()
    {
        if (plat==null) return;
        JsonObject config = AdsConfigHelper.getInstance().getAdsConfig(plat);
        if (config==null)
        {
            plat = null;
            return;
        }
        // appId stays empty when the key is absent; order and the reload interval fall back to 10
        // and 1000.
        if (config.has("appId"))
        {
            appId = GsonFactory.getString(config, "appId");
        }

        order = GsonFactory.getInt(config, "order", 10);
        reloadInterval = GsonFactory.getInt(config, "reload_interval", 1000);

        fillAdIds(config, "iads", iadIds);
        fillAdIds(config, "rads", radIds);
        fillAdIds(config, "bads", badIds);
    }

    /**
     * Refills idList from the config array under name, and a missing array leaves the list empty.
     * Each element is read as an object; elements with no id are skipped and a missing price
     * counts as 0. Duplicate ids stay in the list but share one map price.
     */
    private void fillAdIds(JsonObject config, String name, List<String> idList)
    {
        idList.clear();
        JsonArray jsonArray = config.getAsJsonArray(name);
        if (jsonArray != null && jsonArray.size()>0)
        {
            for (JsonElement jo : jsonArray)
            {
                JsonObject adItem = jo.getAsJsonObject();
                String id = GsonFactory.getString(adItem, "id");
                int price = GsonFactory.getInt(adItem, "price", 0);
                if (id != null) {
                    idList.add(id);
                    adPriceMap.put(id, price);
                }
            }
        }
    }

    public int getOrder() {
        return order;
    }

    /**
     * With ids [a, b, c], a reset call returns a and leaves the counter at 1; the next calls give
     * b and c, and the fourth gives 3 % 3 = 0, so a again. An empty list returns null without
     * touching the counter.
     */
    protected String getNextIadId(boolean reset) {
        if (iadIds.size() == 0) return null;
        if (reset) iadCurrentIndex = 0;
        return iadIds.get((iadCurrentIndex++) % iadIds.size());
    }

    protected String getNextRadId(boolean reset) {
        if (radIds.size() == 0) return null;
        if (reset) radCurrentIndex = 0;
        return radIds.get((radCurrentIndex++) % radIds.size());
    }

    protected String getNextBadId(boolean reset) {
        if (badIds.size() == 0) return null;
        if (reset) badCurrentIndex = 0;
        return badIds.get((badCurrentIndex++) % badIds.size());
    }

    protected List<String> getIadIds() {
        return iadIds;
    }

    protected List<String> getRadIds() {
        return radIds;
    }

    protected List<String> getBadIds() {
        return badIds;
    }

    /**
     * 1-based position of the most recently handed out ad id, or -1 when there are no ids.
     *
     * @return
     */
    public int getIadIdx() {
        // A remainder of 0 maps to the last position: with [a, b, c], counter 3 (after c) gives 3,
        // while counter 1 (after a) gives 1. Before any id is handed out, counter 0 also gives 3.
        int size = iadIds.size();
        if (size == 0) return -1;
        int idx = iadCurrentIndex % size;
        return idx==0?iadIds.size():idx;
    }

    public int getRadIdx() {
        int size = radIds.size();
        if (size == 0) return -1;
        int idx = radCurrentIndex % size;
        return idx==0?radIds.size():idx;
    }

    public int getBadIdx() {
        int size = badIds.size();
        if (size == 0) return -1;
        int idx = badCurrentIndex % size;
        return idx==0?badIds.size():idx;
    }

    /**
     * Ids missing from the map, null included, are priced at 0.
     */
    public int getPrice(String id) {
        Integer price = adPriceMap.get(id);
        if (price==null)
        {
            price = 0;
        }
        return price;
    }

    /**
     * Price of the id at getIadIdx() - 1, or -1 when there are no ids; ADCenter's iadComparator
     * sorts on this value.
     */
    public int getIadPrice() {
        int index = getIadIdx();
        if (index == -1) return -1;
        return getPrice(getIadIds().get(index - 1));
    }

    public int getRadPrice() {
        int index = getRadIdx();
        if (index == -1) return -1;
        return getPrice(getRadIds().get(index - 1));
    }

    public int getBadPrice() {
        int index = getBadIdx();
        if (index == -1) return -1;
        return getPrice(getBadIds().get(index - 1));
    }

    /**
     * Formats the id and its price as id:price, so id x with price 50 gives x:50.
     */
    public String getAdInfo(String id) {
        if (id == null) return null;
        return id +":"+getPrice(id);
    }

    public int getReloadInterval() {
        return reloadInterval;
    }

    /**
     * Forwards to the ADCenter singleton, which resolves the pending promise once.
     */
    protected void sendShowIADResult(boolean value) {
        ADCenter.getIns().sendShowIADResult(value);
    }

    public void sendShowRADResult(boolean value) {
        ADCenter.getIns().sendShowRADResult(value);
    }

    public int getErrorReloadInterval() {
        return 60000;
    }
}
