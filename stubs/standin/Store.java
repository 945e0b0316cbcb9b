// Part of the stand-in server (see StandInServer): the in-memory state every area shares. All
// handlers run while holding this object's lock.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    public static final class BusinessType {
        public final int id;
        public final String name;

        BusinessType(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A kind of service (快车, 专车 ...) with its sub-types. */
    public static final class Business {
        public final int id;
        public final String name;
        public final List<BusinessType> types;

        Business(int id, String name, BusinessType... types) {
            this.id = id;
            this.name = name;
            this.types = Arrays.asList(types);
        }
    }

    public static final class Company {
        public final int id;
        public final String name;
        public final List<Integer> business = new ArrayList<>();
        /** The business ids whose bills its drivers may collect in cash / online (paymentbtn); null = every kind. */
        public Set<Integer> offline;
        public Set<Integer> online;
        /** Days after its payment before a bill is credited to the driver's balance (the wallet's Days). */
        public int creditDays;
        /** Its drivers may withdraw their balance (the wallet's is_proprietary_withdraw). */
        public boolean balanceWithdraw = true;

        Company(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public boolean offline(int businessId) {
            return offline == null || offline.contains(businessId);
        }

        public boolean online(int businessId) {
            return online == null || online.contains(businessId);
        }
    }

    /** A city open for service. */
    public static final class City {
        public final int id;
        public final String name;
        public final List<Company> companies = new ArrayList<>();
        /** Drivers of the city must upload a nucleic-acid report before going online. */
        public boolean acidReport;

        City(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final double lat;
        public final double lng;

        Place(String name, String address, String city, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.city = city;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** A message of the operator to one driver (driverId) or to all (0); kind system | order | notice. */
    public static final class Message {
        public final int id;
        public final int driverId;
        public final String kind;
        public final String title;
        public final String content;
        public final long time;

        Message(int id, int driverId, String kind, String title, String content, long time) {
            this.id = id;
            this.driverId = driverId;
            this.kind = kind;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    public static final class Blob {
        public final byte[] bytes;
        public final String contentType;

        Blob(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** The business kinds the service knows, by id (the ids the app's screens switch on). */
    public final Map<Integer, Business> businesses = new LinkedHashMap<>();
    public final Map<Integer, City> cities = new LinkedHashMap<>();
    public final Map<Integer, Driver> drivers = new LinkedHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final List<Place> places = new ArrayList<>();
    /** OSS objects by "bucket/key". */
    public final Map<String, Blob> objects = new LinkedHashMap<>();
    /** Orders, pooled trips, listening drivers and wallets (TripApi, BenchApi, PoolApi, WalletApi). */
    public final Rides rides = new Rides();
    /** Reward activities, referrals and teams (RewardApi, TeamApi, WalletApi, BenchApi). */
    public final Rewards rewards = new Rewards();
    /** Memberships, meal packages and order cards on sale and bought (MonthCardApi, BenchApi). */
    public final Sales sales = new Sales();
    /** The operator's messages, oldest first (MessageApi). */
    public final List<Message> messages = new ArrayList<>();
    /** About us, recording rules, agreements and customer service (AccountApi). */
    public final Pages pages = new Pages();
    /** Recognitions the app reported to the OCR usage counter (CertifyApi). */
    public int ocrUses;
    /** The published app version (versionUpdating). */
    public int versionCode = 1;
    public String versionName = "1.0";
    public String versionLink = "";

    private int nextDriverId = 1001;
    private final SecureRandom random = new SecureRandom();

    Store() {
        addBusiness(new Business(1, "快车", new BusinessType(1, "经济型"), new BusinessType(2, "舒适型"), new BusinessType(3, "商务型")));
        addBusiness(new Business(2, "专车", new BusinessType(4, "经济型"), new BusinessType(5, "舒适型"), new BusinessType(6, "商务型")));
        addBusiness(new Business(4, "城际"));
        addBusiness(new Business(7, "的士"));
        addBusiness(new Business(10, "代驾"));
        addBusiness(new Business(14, "拼车", new BusinessType(7, "预估里程计价"), new BusinessType(8, "一口价")));
        // The operator's starting configuration: one city with one company offering every kind.
        City city = addCity(351, "哈尔滨市");
        Company company = new Company(1, "示例出行");
        company.business.addAll(businesses.keySet());
        city.companies.add(company);
    }

    private void addBusiness(Business b) {
        businesses.put(b.id, b);
    }

    public City addCity(int id, String name) {
        City city = cities.get(id);
        if (city == null) {
            city = new City(id, name);
            cities.put(id, city);
        }
        return city;
    }

    public City cityByName(String name) {
        for (City c : cities.values()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    public Company company(int cityId, int companyId) {
        City city = cities.get(cityId);
        if (city == null) {
            return null;
        }
        for (Company c : city.companies) {
            if (c.id == companyId) {
                return c;
            }
        }
        return null;
    }

    public Driver newDriver() {
        Driver d = new Driver(nextDriverId++);
        drivers.put(d.id, d);
        return d;
    }

    public Driver driverByPhone(String phone) {
        for (Driver d : drivers.values()) {
            if (d.phone.equals(phone)) {
                return d;
            }
        }
        return null;
    }

    /** The driver named by an IM user id "D<id>", or null. */
    public Driver driverByImUser(String userId) {
        if (userId == null || !userId.startsWith("D")) {
            return null;
        }
        try {
            return drivers.get(Integer.parseInt(userId.substring(1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A new 6-digit code for phone, kept as its current code. */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
