/*
 * Fragment variant whose level is always zero; construction passes the parent and child count
 * straight to the base fragment.
 */
package app.layout;

/**
 * Fragment with level zero.
 *
 */
public final class ZeroLevelFragment extends Fragment {

    public ZeroLevelFragment(final Container parent, final int children) {
        super(parent, children);
    }

    /** {@inheritDoc} */
    @Override
    public int getLevel() {
        return 0;
    }
}
