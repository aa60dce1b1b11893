/*
 * A numbered level that always reports level 10.
 */
package app.layout;

public final class TenLevel extends NumberedLevel
{
    @Override
    public final int getLevel() {
        return 10;
    }
}
