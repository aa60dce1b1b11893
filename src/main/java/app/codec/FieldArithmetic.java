/*
 * Arithmetic on 192-bit values held as six 32-bit int words, with word 0 least significant, kept
 * below the six-word constant `prime`. Products and squares are formed in twelve words by
 * SixWordOps and folded back to six by reduce. reduce, mulSmall and subtractReduce finish by
 * calling addOne when the result carried out of six words or is at least `prime`. subtract makes
 * the mirror adjustment when SixWordOps.sub borrows. Results go into caller-supplied arrays, and
 * the multiplying methods allocate a fresh twelve-word scratch array per call.
 */
package app.codec;

public final class FieldArithmetic {
    public static final int[] prime = {-1, -1, -2, -1, -1, -1};
    public static final int[] tableB = {1, 0, 2, 0, 1, 0, -2, -1, -3, -1, -1, -1};
    public static final int[] tableC = {-1, -1, -3, -1, -2, -1, 1, 0, 2};

    public static void subtract(int[] a, int[] b, int[] result) {
        // On a borrow from SixWordOps.sub, one is taken from word 0 and one from word 2, the
        // opposite of what addOne adds. Word 1 changes only when word 0 borrows, and a borrow out
        // of word 2 ripples from word 3 through WordOps.decrementAt.
        if (SixWordOps.sub(a, b, result) != 0) {
            long borrow = (result[0] & 0xFFFFFFFFL) - 1;
            result[0] = (int) borrow;
            borrow >>= 32;
            if (borrow != 0) {
                borrow += (result[1] & 0xFFFFFFFFL);
                result[1] = (int) borrow;
                borrow >>= 32;
            }
            borrow += (result[2] & 0xFFFFFFFFL) - 1;
            result[2] = (int) borrow;
            if (borrow >> 32 != 0) {
                WordOps.decrementAt(6, result, 3);
            }
        }
    }

    public static void square(int[] a, int[] result) {
        int[] wide = new int[12];
        SixWordOps.square(a, wide);
        reduce(wide, result);
    }

    // Reduces a 12-word value to 6 words.
    public static void reduce(int[] v, int[] result) {
        // Words 6 to 11 are folded into the low six: words 0 and 1 receive words 6, 7, 10 and 11;
        // words 2 and 3 receive words 6 to 11; words 4 and 5 receive words 8 to 11. For example, a
        // value whose only nonzero high word is word 10 = 1 adds 1 to words 0, 2 and 4.
        long d6 = v[6] & 0xFFFFFFFFL,
                d7 = v[7] & 0xFFFFFFFFL,
                d8 = v[8] & 0xFFFFFFFFL,
                d9 = v[9] & 0xFFFFFFFFL,
                d10 = v[10] & 0xFFFFFFFFL,
                d11 = v[11] & 0xFFFFFFFFL;

        long t0 = d10 + d6;
        long t1 = d11 + d7;
        long c0 = (v[0] & 0xFFFFFFFFL) + t0;
        int low0 = (int) c0;
        long c1 = (v[1] & 0xFFFFFFFFL) + t1 + (c0 >> 32);
        result[1] = (int) c1;
        long t2 = t0 + d8;
        long t3 = t1 + d9;
        long c2 = (v[2] & 0xFFFFFFFFL) + t2 + (c1 >> 32);
        long c3 = (v[3] & 0xFFFFFFFFL) + t3 + (c2 >> 32);
        result[3] = (int) c3;
        long c4 = (v[4] & 0xFFFFFFFFL) + (t2 - d6) + (c3 >> 32);
        result[4] = (int) c4;
        long c5 = (v[5] & 0xFFFFFFFFL) + (t3 - d7) + (c4 >> 32);
        result[5] = (int) c5;
        // The carry out of word 5 is fed back into word 0 and word 2, the positions addOne
        // touches. Word 2 stays a long until the carry from word 1 is known.
        long carry = c5 >> 32;
        long word2 = (c2 & 0xFFFFFFFFL) + carry;
        long sum0 = carry + (low0 & 0xFFFFFFFFL);
        result[0] = (int) sum0;
        long carry0 = sum0 >> 32;
        if (carry0 != 0) {
            long sum1 = carry0 + (result[1] & 0xFFFFFFFFL);
            result[1] = (int) sum1;
            word2 += sum1 >> 32;
        }
        result[2] = (int) word2;
        // A carry out of word 2 ripples upward from word 3. Either a nonzero return from
        // incrementAt, or a top word of all ones with the value at least `prime`, triggers one
        // addOne.
        if (word2 >> 32 != 0 && WordOps.incrementAt(6, result, 3) != 0 || result[5] == -1 && SixWordOps.isAtLeast(result, prime)) {
            addOne(result);
        }
    }

    /**
     * Adds `a` into word 0 and again into word 2 of `p` in place, then normalizes as the other
     * additions do. When `a` is 0 only the normalization check runs.
     */
    public static void mulSmall(int a, int[] p) {
        long c = 0;
        if (a != 0) {
            long x = a & 0xFFFFFFFFL;
            c += (p[0] & 0xFFFFFFFFL) + x;
            p[0] = (int) c;
            c >>>= 32;
            if (c != 0) {
                c += (p[1] & 0xFFFFFFFFL);
                p[1] = (int) c;
                c >>>= 32;
            }
            c += (p[2] & 0xFFFFFFFFL) + x;
            p[2] = (int) c;
            c >>>= 32;
        }
        if (c != 0 && WordOps.incrementAt(6, p, 3) != 0 || (p[5] == -1 && SixWordOps.isAtLeast(p, prime))) {
            addOne(p);
        }
    }

    public static void multiply(int[] p, int[] q, int[] result) {
        int[] wide = new int[12];
        SixWordOps.mul(p, q, wide);
        reduce(wide, result);
    }

    public static void subtractReduce(int[] a, int[] b, int[] result) {
        // Adds `a` and `b` with SixWordOps.add. It applies addOne on a carry out of six words, or
        // when the sum is at least `prime`.
        if (SixWordOps.add(a, b, result) != 0 || (result[5] == -1 && SixWordOps.isAtLeast(result, prime))) {
            addOne(result);
        }
    }

    public static void squareRepeated(int[] x, int count, int[] result) {
        int[] wide = new int[12];
        SixWordOps.square(x, wide);
        // Squares at least once, even when `count` is zero or negative. A count of 3 squares three
        // times, reducing after each so the next squaring gets a six-word input.
        for (; ; ) {
            reduce(wide, result);
            if (--count <= 0) {
                break;
            }
            SixWordOps.square(result, wide);
        }
    }

    /**
     * Adds one at word 0 and one at word 2, with word 1 changing only when word 0 overflows. A
     * carry out of word 2 ripples from word 3 through WordOps.incrementAt.
     */
    public static void addOne(int[] x) {
        long sum = (x[0] & 0xFFFFFFFFL) + 1;
        x[0] = (int) sum;
        sum >>>= 32;
        if (sum != 0) {
            sum += x[1] & 0xFFFFFFFFL;
            x[1] = (int) sum;
            sum >>>= 32;
        }
        sum += (x[2] & 0xFFFFFFFFL) + 1;
        x[2] = (int) sum;
        if (sum >> 32 != 0) {
            WordOps.incrementAt(6, x, 3);
        }
    }
}
