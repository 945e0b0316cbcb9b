// Part of the stand-in server (see StandInServer): a pooled trip (master order) of the order
// pool, held in Rides: the pool orders a driver grabbed and merged, driven together. Status 12 =
// waiting to depart, 4 = on the way, 9 = ended, 5 = every passenger cancelled.
package standin;

import java.util.ArrayList;
import java.util.List;

final class PoolTrip {
    final int id;
    final int driverId;
    final long created;
    int status = Ride.GO_PICK_UP;
    long startedAt;
    long endedAt;
    /** The pool orders (Ride ids) in the trip, in the order they joined. */
    final List<Integer> rideIds = new ArrayList<>();

    PoolTrip(int id, int driverId, long created) {
        this.id = id;
        this.driverId = driverId;
        this.created = created;
    }
}
