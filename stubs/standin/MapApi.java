// Part of the stand-in server (see StandInServer): the places the AMap search stand-in looks up.
// POST /stub/place (name, address, city, lat, lng) adds one; GET /amap/places?keyword=&city=
// lists them (keyword: case-insensitive substring of name or address; city: equal ignoring case,
// or one name contains the other, so "北京" finds "北京市"; both optional).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MapApi {
    private Store store;

    void register(StandInServer server) {
        store = server.store();
        server.route("/stub/place", this::addPlace);
        server.route("/amap/places", this::places);
    }

    private Object addPlace(ApiRequest r) {
        String name = r.require("name", "请输入地点名称");
        if (!r.has("lat") || !r.has("lng")) {
            throw new StandInServer.Refusal("请输入经纬度");
        }
        store.places.add(new Store.Place(name, r.text("address"), r.text("city"), r.decimal("lat", 0), r.decimal("lng", 0)));
        return StandInServer.ok("ok");
    }

    private Object places(ApiRequest r) {
        String keyword = r.text("keyword").toLowerCase(Locale.ROOT);
        String city = r.text("city").toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Store.Place p : store.places) {
            if (!keyword.isEmpty() && !p.name.toLowerCase(Locale.ROOT).contains(keyword)
                    && !p.address.toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            String pc = p.city.toLowerCase(Locale.ROOT);
            if (!city.isEmpty() && !pc.contains(city) && !(pc.length() > 0 && city.contains(pc))) {
                continue;
            }
            Map<String, Object> place = new LinkedHashMap<>();
            place.put("name", p.name);
            place.put("address", p.address);
            place.put("city", p.city);
            place.put("lat", p.lat);
            place.put("lng", p.lng);
            found.add(place);
        }
        return StandInServer.ok("ok", found);
    }
}
