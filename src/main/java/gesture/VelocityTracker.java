package gesture;

/** Holder kept by the drawer's transition controller next to its swipe detector. */
public class VelocityTracker {
}
