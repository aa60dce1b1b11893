/*
 * Combines weights as products of the mixer's base weight, the incoming weight, an optional extra
 * weight and a second weight. It returns null when the conditional depth check or the validity
 * check rejects the input.
 */
package app.layout;

import app.codec.FloatMath;

public final class WeightedMixer extends MixerBase
{
    @Override
    public final Weight combine(Weight weight, Weight other, MixState state) {
        Weight combined;
        if (this.conditional && state != null) {
            if (state.getDepth() != 0) {
                return null;
            }

            combined = Weight.product(Weight.product(this.baseWeight, weight), this.extraWeight);
        } else {
            if (FloatMath.isInvalid(other.value)) {
                return null;
            }

            combined = Weight.product(this.baseWeight, weight);
        }

        return Weight.product(combined, other);
    }

    public WeightedMixer(GroupShape2 group, Weight first, Weight second, Weight third, Weight fourth, boolean firstFlag, boolean secondFlag) {
        super(group, first, second, third, fourth, firstFlag, secondFlag);
    }
}
