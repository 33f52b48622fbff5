package unnamed;

/**
 * Implemented by the activities that host the guide fragments.
 */
public interface OnFragmentInteractionListener {
}
