// Part of the stand-in server (see StandInServer): the state of the two carpool services, held in
// Rides and changed by CarpoolApi (and, for the fee and the payment of a sharing-car trip, by
// TripApi's surchargeOrder and /stub/order/pay).
//   ShareTrip - a sharing-car trip (顺风车, the app's "Nine" screens): one driver carrying the
//               passengers who booked seats with him; each passenger is a Ride (business 快车).
//   Line      - a fixed intercity line (城际) of a city: origin, stops, destination, seat price.
//   LineTrip  - a trip a driver published on a line (SetRoute) with its seats; its passengers
//               are Tickets.
package standin;

import java.util.ArrayList;
import java.util.List;

final class Carpool {
    private Carpool() {
    }

    /**
     * Statuses 2 to the start point -> 12 at the start point, passengers boarding -> 3 all on
     * board -> 4 on the way -> 11 fee to confirm -> 7 awaiting payment -> 9 every passenger paid;
     * 5 = every passenger cancelled.
     */
    static final class ShareTrip {
        final int id;
        final int driverId;
        final long created;
        /** Seats of the car (the driver's seating). */
        final int seats;
        int status = Ride.WAIT_PICK_UP;
        long arrivedAt;
        long startedAt;
        long endedAt;
        double surcharge;
        /** The passenger orders (Ride ids) in the order they booked. */
        final List<Integer> rideIds = new ArrayList<>();

        ShareTrip(int id, int driverId, int seats, long created) {
            this.id = id;
            this.driverId = driverId;
            this.seats = seats;
            this.created = created;
        }
    }

    /** One stop of a line: its name and place. */
    static final class Stop {
        final String name;
        final double lat;
        final double lng;

        Stop(String name, double lat, double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** A fixed line: stops.get(0) is the origin, the last one the destination, the others the spots in order. */
    static final class Line {
        final int id;
        final int cityId;
        /** The price of one seat for the whole line. */
        final double price;
        final List<Stop> stops;

        Line(int id, int cityId, double price, List<Stop> stops) {
            this.id = id;
            this.cityId = cityId;
            this.price = price;
            this.stops = stops;
        }

        Stop origin() {
            return stops.get(0);
        }

        Stop destination() {
            return stops.get(stops.size() - 1);
        }

        /** "A-1,B-2": the spots between origin and destination with their place in the line. */
        String spotText() {
            StringBuilder b = new StringBuilder();
            for (int i = 1; i < stops.size() - 1; i++) {
                if (b.length() > 0) {
                    b.append(',');
                }
                b.append(stops.get(i).name).append('-').append(i);
            }
            return b.toString();
        }

        /** The price of one seat from stop index from to stop index to: the line's price by the share of its legs. */
        double price(int from, int to) {
            return Fare.round(price * (to - from) / (stops.size() - 1));
        }
    }

    /** Statuses 12 waiting to depart -> 4 on the way -> 9 finished; 5 = cancelled by the driver. */
    static final class LineTrip {
        final int id;
        final int driverId;
        final Line line;
        /** Indexes into line.stops of the stops this trip serves (origin and destination always). */
        final List<Integer> stops;
        final int seats;
        final long departTime;
        final long created;
        int status = Ride.GO_PICK_UP;
        long startedAt;
        long endedAt;
        final List<Integer> ticketIds = new ArrayList<>();

        LineTrip(int id, int driverId, Line line, List<Integer> stops, int seats, long departTime, long created) {
            this.id = id;
            this.driverId = driverId;
            this.line = line;
            this.stops = stops;
            this.seats = seats;
            this.departTime = departTime;
            this.created = created;
        }
    }

    /**
     * A passenger's seats on a LineTrip. Statuses 7 awaiting payment -> 12 paid, trip not started
     * | 3 paid, trip on the way, not on board -> 4 on board -> 9 arrived (the passenger pressed
     * 已完成); 5 = cancelled.
     */
    static final class Ticket {
        final int id;
        final int tripId;
        final int userId;
        final String phone;
        final int from;
        final int to;
        final long created;
        int seats;
        double money;
        int status = Ride.WAIT_PAY;
        /** 1 = paid online, 3 = in cash. */
        int payType;
        long paidAt;

        Ticket(int id, int tripId, int userId, String phone, int from, int to, int seats, double money, long created) {
            this.id = id;
            this.tripId = tripId;
            this.userId = userId;
            this.phone = phone;
            this.from = from;
            this.to = to;
            this.seats = seats;
            this.money = money;
            this.created = created;
        }
    }
}
