/*
 * Does arithmetic modulo the constant P on 192-bit numbers held as six 32-bit words, lowest word
 * first. Products and squares come from Words192 as twelve words and are folded back to six by
 * reduce. For that reason multiplyReduce, square and squareRepeated each allocate a twelve-word
 * scratch array per call.
 */
package app.codec;

public final class FieldElement
{
    public static final int[] P = new int[]{ 0xffffee37, 0xfffffffe, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff };
    public static final int[] REDUCE            = new int[]{ 0x013c4fd1, 0x00002392, 0x00000001, 0x00000000, 0x00000000, 0x00000000,
                                                            0xffffdc6e, 0xfffffffd, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff };
    public static final int[] NEG_P             = new int[]{ 0xfec3b02f, 0xffffdc6d, 0xfffffffe, 0xffffffff, 0xffffffff, 0xffffffff,
                                                            0x00002391, 0x00000002 };

    // 2^192 is congruent to 2^32 + 4553 modulo P
    public static void reduce(int[] xx, int[] z) {
        long cc, xx6, xx7;

        // Using the congruence above, upper word xx[6 + i] adds xx[6 + i] * 4553 to word i and
        // adds itself to word i + 1. Carries are chained through z[0..5] on this first pass.
        xx6 = (long)xx[6] & 0xFFFFFFFFL;
        cc = xx6 * 4553L + ((long)xx[0] & 0xFFFFFFFFL);
        z[0] = (int)cc;
        xx7 = (long)xx[7] & 0xFFFFFFFFL;
        cc = xx7 * 4553L + xx6 + ((long)xx[1] & 0xFFFFFFFFL) + (cc >>> 32);
        z[1] = (int)cc;
        xx6 = (long)xx[8] & 0xFFFFFFFFL;
        cc = xx6 * 4553L + xx7 + ((long)xx[2] & 0xFFFFFFFFL) + (cc >>> 32);
        z[2] = (int)cc;
        xx7 = (long)xx[9] & 0xFFFFFFFFL;
        cc = xx7 * 4553L + xx6 + ((long)xx[3] & 0xFFFFFFFFL) + (cc >>> 32);
        z[3] = (int)cc;
        xx6 = (long)xx[10] & 0xFFFFFFFFL;
        cc = xx6 * 4553L + xx7 + ((long)xx[4] & 0xFFFFFFFFL) + (cc >>> 32);
        z[4] = (int)cc;
        xx7 = (long)xx[11] & 0xFFFFFFFFL;
        cc = xx7 * 4553L + xx6 + ((long)xx[5] & 0xFFFFFFFFL) + (cc >>> 32);
        z[5] = (int)cc;
        // What is left above word 5, the final carry plus xx[11], still weighs 2^192. It is folded
        // a second time in the same way, and its high half lands one word higher.
        cc = (cc >>> 32) + xx7;

        xx6 = (cc & 0xFFFFFFFFL);
        xx7 = (cc >>> 32);
        cc = xx6 * 4553L + ((long)z[0] & 0xFFFFFFFFL);
        z[0] = (int)cc;
        cc = xx7 * 4553L + xx6 + ((long)z[1] & 0xFFFFFFFFL) + (cc >>> 32);
        z[1] = (int)cc;
        cc = xx7 + ((long)z[2] & 0xFFFFFFFFL) + (cc >>> 32);
        z[2] = (int)cc;
        cc = (cc >>> 32) + ((long)z[3] & 0xFFFFFFFFL);
        z[3] = (int)cc;
        cc = (cc >>> 32);

        // A carry out of z[3] is pushed up with incrementAt from word 4. If that also overflows,
        // or z is at or above P, addConstantTo(6, 4553, z) is applied; the other routines end with
        // the same check.
        if ((cc != 0L && MultiWordMath.incrementAt(6, z, 4) != 0) || (z[5] == -1 && Words192.greaterOrEqual(z, P)))
        {
            MultiWordMath.addConstantTo(6, 4553, z);
        }
    }

    public static void addSmall(int x, int[] z) {
    	// Treats x as a multiple of 2^192: x * 4553 goes into word 0 and x into word 1, with the
    	// carry running through word 2 and, if needed, from word 3 up.
    	long xs = (long)x & 0xFFFFFFFFL;
    	long c = xs * 4553L + ((long)z[0] & 0xFFFFFFFFL);
    	z[0] = (int)c;
    	c = (c >>> 32) + xs + ((long)z[1] & 0xFFFFFFFFL);
    	z[1] = (int)c;
    	c = (c >>> 32) + ((long)z[2] & 0xFFFFFFFFL);
    	z[2] = (int)c;
    	c = (c >>> 32);
    	if (c != 0L && MultiWordMath.incrementAt(6, z, 3) != 0)
    	{
            MultiWordMath.addConstantTo(6, 4553, z);
    	}
    	else if(z[5] == -1 && Words192.greaterOrEqual(z, P)) {
            MultiWordMath.addConstantTo(6, 4553, z);
    	}
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        if (Words192.add(x, y, z) != 0 || (z[5] == -1 && Words192.greaterOrEqual(z, P))) {
            MultiWordMath.addConstantTo(6, 4553, z);
        }
    }

    public static void multiplyReduce(int[] x, int[] y, int[] z) {
        // tt holds the full twelve-word product before reduction, and z is written only by reduce
        // after the product is complete.
        int[] tt = new int[12];
        Words192.multiply(x, y, tt);
        reduce(tt, z);
    }

    public static void square(int[] x, int[] z) {
        int[] tt = new int[12];
        Words192.square(x, tt);
        reduce(tt, z);
    }

    public static void squareRepeated(int[] x, int c, int[] z) {
        int[] tt = new int[12];
    	Words192.square(x, tt);
    	// Squares c times in all: c = 3 runs square-and-reduce three times, while c of 0 or 1
    	// still squares once because the first square comes before the count check.
    	do
    	{
    		reduce(tt, z);
	    	if(--c<=0) {
	    		return;
	    	}
    		Words192.square(z, tt);
    	}while(true);
    }
}
