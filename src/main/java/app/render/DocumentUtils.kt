/*
 * Collects stateless helpers for a document renderer. They cover unit conversions between points,
 * twips, EMU, millimetres, pixels and fixed-point values, and text building for transforms, CSS
 * colours and a brace-placeholder formatter. They also cover byte-stream copying and padding,
 * rendering a frame region to encoded bytes, and carry-less arithmetic on 233-bit binary field
 * elements. Rendering flows renderToBytes → renderRegionToBytes → Bitmap2.save → readAllBytes →
 * copyStream. The field routines share one layout: an element is four 64-bit words and a wide
 * product is eight, so multiplyWide and squareWide must be followed by reduce, as multiply, square
 * and squareN do.
 */
package app.render

import android.text.Spannable
import app.codec.Bitmap2
import app.codec.BufferHolder
import app.codec.ByteBuf
import app.codec.ByteSink
import app.codec.Color2
import app.codec.Formattable
import app.codec.FrameResult
import app.codec.Painter
import app.codec.PageBounds
import app.codec.PathBuilder2
import app.codec.Rect2
import app.codec.Renderer
import app.codec.ScalingVisitor
import app.codec.ThousandthsRect
import app.codec.TypedFormattable
import app.codec.format
import app.codec.formatFloat
import app.codec.formatNumber
import app.codec.isNearlyEqualWithin
import app.codec.isZero
import app.codec.packFloatPair
import app.codec.roundAlpha
import app.codec.roundUpToMultiple
import app.codec.spreadHighWord
import app.codec.spreadLowWord
import app.codec.spreadWordInto
import app.codec.toIntSafe
import app.codec.upperBitsToFloat
import app.geometry.PointCodec
import app.graphics.packLongs
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Scales a length in thousandths of a point to whole device units at the given scale, then
 * converts back, so the result snaps to the unit grid; e.g. units 36000 with scale 96 gives
 * 36/72*96 = 48, then 48/96*72000 = 36000.
 */
fun roundScaledUnits(units: Int, scale: Float): Int {
    val scaleDouble = scale.toDouble()
    val scaledPoints = toIntSafe((units / 1000.0).toFloat() / 72.0 * scaleDouble)
    return toIntSafe(scaledPoints / scaleDouble * 72000.0)
}

/**
 * Emits a translate/rotate pair when the first three elements match the test below, otherwise a
 * general matrix(...) built from path.a through path.f; an identity path yields
 * matrix(1,0,0,1,0,0) at the given precision.
 */
fun buildTransform(path: PathBuilder2, precision: Int, useDegrees: Boolean): String {
    if (path.isIdentity()) {
        return buildFunctionCall("matrix", precision, "", 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f)
    }
    val values = path.elements()
    val a = values[0]
    val b = values[1]
    val c = values[2]
    // Elements 0 and 1 must be within 1e-4 of 1 and element 2 must be zero before elements 3 to 5
    // are read as angle and offsets.
    if (isNearlyEqualWithin(a, 1.0f, 1.0E-4f) && isNearlyEqualWithin(b, 1.0f, 1.0E-4f) && isZero(c)) {
        val angle = values[3]
        val translateX = values[4]
        val translateY = values[5]
        val result = StringBuilder()
        // Both parts are optional, so this branch returns an empty string when the offsets and the
        // angle are all zero.
        if (!isZero(translateX) || !isZero(translateY)) {
            result.append(buildFunctionCall("translate", precision, "", translateX, translateY))
        }
        if (!isZero(angle)) {
            if (result.isNotEmpty()) result.append(" ")
            result.append(buildFunctionCall("rotate", precision, if (useDegrees) "deg" else "", angle))
        }
        return result.toString()
    }
    return buildFunctionCall("matrix", precision, "", path.a, path.b, path.c, path.d, path.e, path.f)
}

/**
 * Creates the coroutine without starting or dispatching it; the caller must resume the returned
 * continuation to run block on receiver.
 */
fun <R, T> newCoroutineUnintercepted(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> = block.createCoroutineUnintercepted(receiver, completion)

/**
 * Builds name(arg,arg,...) with unit appended after every argument, not once at the end; e.g.
 * "rotate", unit "deg", one arg gives rotate(<arg>deg).
 */
fun buildFunctionCall(name: String, precision: Int, unit: String, vararg args: Float): String {
    val result = StringBuilder()
    result.append(name).append('(')
    for (i in args.indices) {
        if (i > 0) result.append(',')
        result.append(formatFloat(args[i], precision)).append(unit)
    }
    result.append(')')
    return result.toString()
}

/**
 * Allocates size floats as a direct buffer in native byte order so the float view can be handed to
 * native graphics code without copying.
 */
fun allocateFloatBuffer(size: Int): FloatBuffer =
    ByteBuffer.allocateDirect(size * Float.SIZE_BYTES).order(ByteOrder.nativeOrder()).apply {
        limit(capacity())
    }.asFloatBuffer()

/**
 * Works on frame.copy(), so the scaling here and the translation in renderRegionToBytes change the
 * copy rather than the caller's frame.
 */
fun renderToBytes(
    frame: FrameResult,
    dpi: Float,
    background: Color2?,
    outline: Int,
    renderer: Renderer,
    clip: Rect2
): ByteArray? {
    val scaled = frame.copy() as FrameResult
    ScalingVisitor().setScaleRatio(scaled, outline, 1)
    val pageBounds = PageBounds(false, false)
    // An empty clip means the whole scaled frame: PageBounds supplies its bounds instead.
    val resolvedClip = if (clip.isEmpty()) {
        pageBounds.boundsOf(scaled)
    } else {
        clip
    }
    return renderRegionToBytes(scaled, resolvedClip, dpi, background, renderer)
}

/**
 * Returns null when the clip rounds to zero pixels in either direction; otherwise paints the frame
 * into a bitmap of clip size at dpi and returns the saved bytes.
 */
fun renderRegionToBytes(
    frame: FrameResult,
    clip: Rect2,
    dpi: Float,
    background: Color2?,
    renderer: Renderer
): ByteArray? {
    // Pixel size is points / 72 * dpi; e.g. a 144-point-wide clip at 96 dpi gives 192 pixels.
    val width = pointsToPixelsRounded(clip.width.toDouble(), dpi.toDouble())
    val height = pointsToPixelsRounded(clip.height.toDouble(), dpi.toDouble())
    if (width == 0 || height == 0) {
        return null
    }

    if (frame.transform == null) {
        frame.transform = PathBuilder2()
    }
    // Shifting by the negated clip origin puts the clip's top-left corner at pixel (0,0) of the
    // bitmap.
    frame.transform!!.translate(-clip.x, -clip.y, 1)

    val bitmap = Bitmap2(width, height, dpi, dpi)
    try {
        val painter = Painter(bitmap)
        // The painter is closed before the bitmap is saved, so all drawing is finished when save
        // reads the pixels.
        try {
            if (background != null) {
                painter.setBackground(background, bitmap.width, bitmap.height)
            }
            painter.paint()
            renderer.render(frame, painter)
        } finally {
            painter.close()
        }

        val output = ByteBuf(0)
        return try {
            bitmap.save(output, 6)
            output.readAllBytes()
        } finally {
            output.close()
        }
    } finally {
        bitmap.close()
    }
}

/**
 * Returns the whole stream as a new array; any exception, including the null-receiver case,
 * reaches the caller wrapped in a RuntimeException.
 */
fun ByteSink?.readAllBytes(): ByteArray {
    return try {
        if (this == null) {
            throw NullPointerException("srcStream")
        }
        // A ByteBuf under 2,000,000 bytes is copied with toByteArray; any other sink is rewound to
        // 0 and copied into an array sized from its length.
        if (this is ByteBuf && this.length < 2_000_000L) {
            toByteArray()
        } else {
            val output = ByteArray(this.length.toInt())
            val buffer = ByteBuf(output, true)
            try {
                this.seek(0)
                copyStream(this, buffer)
                output
            } finally {
                buffer.close()
            }
        }
    } catch (ex: Exception) {
        throw RuntimeException(ex)
    }
}

/**
 * Copies in 64 KiB chunks from the source's current position until read returns zero or a negative
 * count; neither stream is closed here.
 */
fun copyStream(source: ByteSink?, destination: ByteSink?) {
    if (source == null) {
        throw NullPointerException("srcStream")
    }
    if (destination == null) {
        throw NullPointerException("dstStream")
    }
    val buffer = ByteArray(65536)
    while (true) {
        val read = source.read(buffer, 0, 65536)
        if (read <= 0) {
            return
        }
        destination.write(buffer, 0, read)
    }
}

// Moves the stream to the next multiple of the alignment, growing it if needed.
fun padToAlignment(stream: ByteSink, alignment: Int) {
    // E.g. position 13 with alignment 8 gives target 16; the stream is lengthened first so the
    // seek never lands past its end.
    val aligned = roundUpToMultiple(stream.position, alignment)
    val target = aligned.toLong()
    if (stream.length < target) {
        stream.length = target
    }
    stream.seek(target)
}

// Carry-less product of two 233-bit field elements, written as 8 words into the product array.
fun multiplyWide(x: LongArray, y: LongArray, product: LongArray) {
    // The inputs are split into four 59-bit limbs so each multiplyWord product fits in two words,
    // and the limbs are combined Karatsuba-style, which needs only nine word products.
    val a = LongArray(4)
    val b = LongArray(4)
    expand(x, a)
    expand(y, b)
    multiplyWord(a[0], b[0], product, 0)
    multiplyWord(a[1], b[1], product, 1)
    multiplyWord(a[2], b[2], product, 2)
    multiplyWord(a[3], b[3], product, 3)
    // Runs downward so that each word xors in its lower neighbour before that neighbour is itself
    // updated; an upward loop would propagate the change.
    for (i in 5 downTo 1) {
        product[i] = product[i] xor product[i - 1]
    }
    // Products of the xored halves of each limb pair supply the middle terms of the two 2-limb
    // Karatsuba steps.
    multiplyWord(a[0] xor a[1], b[0] xor b[1], product, 1)
    multiplyWord(a[2] xor a[3], b[2] xor b[3], product, 3)
    for (i in 7 downTo 2) {
        product[i] = product[i] xor product[i - 2]
    }
    val a02 = a[0] xor a[2]
    val a13 = a[1] xor a[3]
    val b02 = b[0] xor b[2]
    val b13 = b[1] xor b[3]
    // This product and the two below form the top-level Karatsuba step across the low and high
    // limb pairs; since addition is xor, subtracting the outer products is xoring them.
    multiplyWord(a02 xor a13, b02 xor b13, product, 3)
    val middle = LongArray(3)
    multiplyWord(a02, b02, middle, 0)
    multiplyWord(a13, b13, middle, 1)
    val m0 = middle[0]
    val m1 = middle[1]
    val m2 = middle[2]
    product[2] = product[2] xor m0
    product[3] = m0 xor m1 xor product[3]
    product[4] = product[4] xor (m2 xor m1)
    product[5] = product[5] xor m2
    val z0 = product[0]
    val z1 = product[1]
    val z2 = product[2]
    val z3 = product[3]
    val z4 = product[4]
    val z5 = product[5]
    val z6 = product[6]
    val z7 = product[7]
    // Repack the 59-bit limbs into full 64-bit words.
    product[0] = z0 xor (z1 shl 59)
    product[1] = (z1 ushr 5) xor (z2 shl 54)
    product[2] = (z2 ushr 10) xor (z3 shl 49)
    product[3] = (z3 ushr 15) xor (z4 shl 44)
    product[4] = (z4 ushr 20) xor (z5 shl 39)
    product[5] = (z5 ushr 25) xor (z6 shl 34)
    product[6] = (z6 ushr 30) xor (z7 shl 29)
    product[7] = z7 ushr 35
}

// Reduces an 8-word product to a 4-word field element.
fun reduce(product: LongArray, result: LongArray) {
    // Words 4 to 7 are folded down with shifts of 23 and 33, and the bits of word 3 above bit 41
    // are folded into bit 0 and bit 74, which is bit 10 of word 1.
    val x0 = product[0]
    val x1 = product[1]
    val x2 = product[2]
    val x3 = product[3]
    val x4 = product[4]
    val x5 = product[5]
    val x6 = product[6]
    val x7 = product[7]
    val t5 = x5 xor (x7 ushr 31)
    val t4 = x4 xor ((x7 ushr 41) xor (x7 shl 33)) xor (x6 ushr 31)
    val t3 = x3 xor (x7 shl 23) xor ((x6 ushr 41) xor (x6 shl 33)) xor (t5 ushr 31)
    val carry = t3 ushr 41
    result[0] = x0 xor (t4 shl 23) xor carry
    result[1] = (carry shl 10) xor (x1 xor (t5 shl 23) xor ((t4 ushr 41) xor (t4 shl 33)))
    result[2] = x2 xor (x6 shl 23) xor ((t5 ushr 41) xor (t5 shl 33)) xor (t4 ushr 31)
    // Keeps 41 bits in the top word, so the element spans 3*64 + 41 = 233 bits.
    result[3] = 0x1ffffffffffL and t3
}

/**
 * Adds the unreduced 8-word product into accumulator, so several products can be summed and
 * reduced once.
 */
fun multiplyAddToWide(x: LongArray, y: LongArray, accumulator: LongArray) {
    val product = LongArray(8)
    multiplyWide(x, y, product)
    addWide(accumulator, product, accumulator)
}

fun multiply(x: LongArray, y: LongArray, result: LongArray) {
    val product = LongArray(8)
    multiplyWide(x, y, product)
    reduce(product, result)
}

/**
 * Field addition in characteristic 2 is xor, so the wide sum is a word-by-word xor with no
 * carries; result may alias x or y.
 */
fun addWide(x: LongArray, y: LongArray, result: LongArray) {
    result[0] = x[0] xor y[0]
    result[1] = x[1] xor y[1]
    result[2] = x[2] xor y[2]
    result[3] = x[3] xor y[3]
    result[4] = x[4] xor y[4]
    result[5] = x[5] xor y[5]
    result[6] = x[6] xor y[6]
    val last = x[7]
    result[7] = y[7] xor last
}

// Carry-less product of two 59-bit words, xored into two words of the target at the given offset.
fun multiplyWord(x: Long, y: Long, target: LongArray, offset: Int) {
    // Entry k holds the carry-less product k·y for k = 0 to 7, so each 3-bit digit of x becomes
    // one lookup.
    val table = LongArray(8)
    table[1] = y
    table[2] = table[1] shl 1
    table[3] = table[2] xor y
    table[4] = table[2] shl 1
    table[5] = table[4] xor y
    table[6] = table[3] shl 1
    table[7] = table[6] xor y
    val low = x.toInt()
    val first = table[low and 7]
    // Bits 0 to 5 of x are handled here; the loop then covers each further 6-bit group from bit 54
    // down to bit 6.
    var lo = (table[(low ushr 3) and 7] shl 3) xor first
    var hi = 0L
    var shift = 54
    do {
        val bits = (x ushr shift).toInt()
        val entry = table[bits and 7]
        val term = (table[(bits ushr 3) and 7] shl 3) xor entry
        lo = lo xor (term shl shift)
        // A shift of -shift in Kotlin means 64 - shift, so hi receives exactly the bits that term
        // shl shift pushed out of lo.
        hi = hi xor (term ushr -shift)
        shift -= 6
    } while (shift > 0)
    // Output stays in 59-bit limb form: the low 59 bits go to target[offset] and the rest to the
    // next word, xored in rather than stored.
    target[offset] = target[offset] xor (0x7ffffffffffffffL and lo)
    target[offset + 1] = target[offset + 1] xor ((lo ushr 59) xor (hi shl 5))
}

// Splits a 4-word field element into 59-bit limbs.
fun expand(x: LongArray, limbs: LongArray) {
    val x0 = x[0]
    val x1 = x[1]
    val x2 = x[2]
    val x3 = x[3]
    limbs[0] = x0 and 0x7ffffffffffffffL
    limbs[1] = ((x0 ushr 59) xor (x1 shl 5)) and 0x7ffffffffffffffL
    limbs[2] = ((x1 ushr 54) xor (x2 shl 10)) and 0x7ffffffffffffffL
    // The top limb is left unmasked because it already holds only the bits above bit 177.
    limbs[3] = (x2 ushr 49) xor (x3 shl 15)
}

fun squareWide(x: LongArray, product: LongArray) {
    // Each of the first three words is passed to spreadWordInto with two product words; the last
    // word is split into 32-bit halves for product[6] and product[7].
    spreadWordInto(x[0], product, 0)
    spreadWordInto(x[1], product, 2)
    spreadWordInto(x[2], product, 4)
    val last = x[3]
    product[6] = spreadLowWord(last.toInt()).toLong()
    // Masked to 32 bits so product[7] holds only the high half's spread value.
    product[7] = spreadHighWord((last ushr 32).toInt()).toLong() and 0xffffffffL
}

fun square(x: LongArray, result: LongArray) {
    val product = LongArray(8)
    squareWide(x, product)
    reduce(product, result)
}

/**
 * Squares times times, reusing one product buffer; result holds each intermediate value. A times
 * of 0 or less still squares once, because the count is checked only after the first reduce.
 */
fun squareN(x: LongArray, times: Int, result: LongArray) {
    var remaining = times
    val product = LongArray(8)
    squareWide(x, product)
    while (true) {
        reduce(product, result)
        if (--remaining <= 0) {
            return
        }
        squareWide(result, product)
    }
}

/**
 * Wraps continuation with the interceptor from its context, such as a dispatcher; an existing
 * wrapper may be returned as is.
 */
fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()

@Suppress("UNCHECKED_CAST")
fun <T> recoverResult(state: Any?, continuation: Continuation<T>): Result<T> {
    // A j8.q_2 state becomes a failure carrying its a field; any other state is cast unchecked to
    // T.
    return if (state is j8.q_2) Result.failure(state.a) else Result.success(state as T)
}

/**
 * Encodes a Result as a stored state, the reverse of recoverResult: a failure becomes j8.q_2, a
 * success with a callback becomes j8.r_2, and a bare success is the value itself.
 */
fun <T> toState(result: Result<T>, onCancellation: ((Throwable) -> Unit)?): Any? {
    val exception = result.exceptionOrNull()
    return if (exception == null) {
        val value = result.getOrNull()
        if (onCancellation != null) j8.r_2(value, onCancellation) else value
    } else {
        j8.q_2(exception)
    }
}

/**
 * E.g. 10.3 points gives 20.6, which rounds to 21.
 */
fun roundToHalfPoints(points: Double): Int = Math.round(points * 2.0).toInt()

/**
 * There are 12,700 EMU per point, so 1.5 points gives 19,050.
 */
fun pointsToEmuRounded(points: Double): Int = toIntSafe(points * 12_700.0)

fun pointsToDips(points: Double): Double = (points / 72.0) * 96.0

fun pointsToDipsScaled(points: Double): Double = (points * 96.0) / 72.0

fun dipsToPoints(dips: Double): Double = (dips / 96.0) * 72.0

/**
 * 56.69... is 1440 twips per inch divided by 25.4 mm per inch.
 */
fun millimetersToTwips(millimeters: Double): Int = toIntSafe(millimeters * 56.69291338582678)

/**
 * Divides by the points in one micrometre (72/25400), so 72 points gives 25,400.
 */
fun pointsToMicrometers(points: Double): Int = toIntSafe(points / 0.0028346457984298468)

fun equalLongs(left: Long, right: Long): Boolean = left == right

/**
 * The low int is masked so its sign does not fill the high word; e.g. low -1 with high 0 gives
 * 0x00000000FFFFFFFF.
 */
fun packInts(low: Int, high: Int): Long {
    return (high.toLong() shl 32) or (low.toLong() and 0xFFFFFFFFL)
}

fun packMillimeterSize(width: Double, height: Double): Long {
    return packLongs(millimetersToTwips(width), millimetersToTwips(height))
}

fun packOffset(packed: Long): Long {
    // Each 32-bit half is in thousandths, so 1500 becomes 1.5; toInt keeps only the low 32 bits,
    // so ushr and shr give the same upper half.
    val x = packed.toInt() / 1000.0f
    val y = (packed ushr 32).toInt() / 1000.0f
    return packFloatPair(x, y)
}

fun packPointFromThousandths(packed: Long): Long {
    val x = packed.toInt() / 1000.0f
    val y = (packed shr 32).toInt() / 1000.0f
    return PointCodec.packFloatPair(x, y)
}

fun packSize(width: Double, height: Double): Long {
    return packLongs(inchesToTwips(width), inchesToTwips(height))
}

/**
 * The low 32 bits are read as the width's float bits; each axis is converted to pixels with a
 * minimum of one.
 */
fun packSizeFromBits(bits: Long, scale: Float, dpiX: Double, dpiY: Double): Long {
    return packLongs(
        toPixels(Float.fromBits(bits.toInt()), scale, dpiX, 1),
        toPixels(upperBitsToFloat(bits), scale, dpiY, 1)
    )
}

fun toPixels(points: Float, scale: Float, dpi: Double, minimum: Int): Int {
    if (scale <= 0.0f) {
        throw IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: scale")
    }
    if (dpi <= 0.0) {
        throw IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: dpi")
    }
    // E.g. 10 points at scale 1 and 96 dpi gives 13.33, which is raised to 14 and then held at
    // least at minimum.
    return Math.max(Math.ceil(points * scale / 72.0 * dpi).toInt(), minimum)
}

fun objectsEqual(left: Any?, right: Any?): Boolean {
    // Two nulls compare equal through the identity check; otherwise equals is called only on a
    // non-null left.
    return left === right || left != null && left == right
}

fun replaceChar(builder: StringBuilder, oldChar: Char, newChar: Char): StringBuilder {
    for (index in 0 until builder.length) {
        if (builder[index] == oldChar) {
            builder.setCharAt(index, newChar)
        }
    }
    return builder
}

/**
 * ASCII lowercase letters have bit 0x20 cleared to make them uppercase and other characters go
 * through toUpperCase, so "ab" and "AB" both hash to 65*31 + 66 = 2081.
 */
fun caseInsensitiveHash(value: String): Int {
    var hash = 0
    for (index in value.indices) {
        var ch = value[index]
        if (ch <= '\u007f') {
            if (ch >= 'a' && ch <= 'z') {
                ch = (ch.code xor 0x20).toChar()
            }
        } else {
            ch = Character.toUpperCase(ch)
        }
        hash = hash * 31 + ch.code
    }
    return hash
}

fun prependZeros(builder: StringBuilder, count: Int): StringBuilder {
    if (count == 0) {
        return builder
    }
    if (count < 0) {
        throw IllegalArgumentException("repeatCount is negative!")
    }
    val zeros = CharArray(count)
    for (index in 0 until count) {
        zeros[index] = '0'
    }
    return builder.insert(0, zeros)
}

fun StringBuilder.appendRepeatedChar(char: Char, count: Int): StringBuilder {
    if (count == 0) {
        return this
    }
    if (count < 0) {
        throw IllegalArgumentException("repeatCount is negative!")
    }
    val buffer = CharArray(count)
    for (index in 0 until count) {
        buffer[index] = char
    }
    append(buffer)
    return this
}

/**
 * Inserts count copies of value at index by cutting off the tail, appending the copies and
 * reattaching the tail; an index equal to the length simply appends.
 */
fun StringBuilder.insertRepeated(index: Int, value: String?, count: Int): StringBuilder {
    if (value == null || value.length == 0 || count == 0) {
        return this
    }
    if (count < 0) {
        throw IllegalArgumentException("count is negative!")
    }
    val length = this.length
    if (index < 0 || index > length) {
        throw IllegalArgumentException("index is out of bounds!")
    }
    val totalLength = length + (value.length * count)
    ensureCapacity(totalLength)
    var suffix: String? = null
    if (index < length) {
        suffix = substring(index)
        setLength(index)
    }
    for (i in 0 until count) {
        append(value)
    }
    if (suffix != null) {
        append(suffix)
    }
    return this
}

/**
 * Scanning resumes after the inserted text, so a replacement that contains oldStr is not
 * rescanned; e.g. "aa" with "a"→"ab" gives "abab". A null newStr deletes matches.
 */
fun StringBuilder.replaceAll(oldStr: String?, newStr: String?): StringBuilder {
    if (oldStr == null) {
        throw NullPointerException("oldStr")
    }
    require("" != oldStr) { "oldStr" }
    val replacement = newStr ?: ""
    var startIndex = 0
    var index = -1
    val oldLength = oldStr.length
    val newLength = replacement.length
    while (indexOf(oldStr, startIndex).also { index = it } >= 0) {
        replace(index, index + oldLength, replacement)
        startIndex = index + newLength
    }
    return this
}

// Appends text built from a composite format pattern with "{index[,alignment][:format]}" placeholders.
fun appendFormat(builder: StringBuilder, pattern: String, vararg args: Any?): StringBuilder {
    // toCharArray gives a private copy, so the loops below compact unescaped text into it in
    // place.
    val chars = pattern.toCharArray()
    val length = chars.size
    var start = 0
    while (true) {
        var pos = start
        var write = pos
        // Copy literal text, unescaping doubled braces, up to the next placeholder.
        while (pos < length) {
            val literal = chars[pos]
            pos++
            if (literal == '}') {
                if (pos >= length || chars[pos] != '}') {
                    throw IllegalArgumentException("Invalid Format String at position: $pos")
                }
                pos++
            }
            if (literal == '{') {
                if (pos >= length || chars[pos] != '{') {
                    // A lone { ends the literal run with pos left on it; a doubled {{ contributes
                    // a single {.
                    pos--
                    break
                }
                pos++
            }
            chars[write] = literal
            write++
        }
        if (write > start) {
            builder.append(chars, start, write - start)
        }
        if (pos == length) {
            return builder
        }
        pos++
        if (pos == length) {
            throw IllegalArgumentException("Invalid Format String at position: $pos")
        }
        var ch = chars[pos]
        if (ch < '0' || ch > '9') {
            throw IllegalArgumentException("Invalid Format String at position: $pos")
        }
        var argIndex = 0
        do {
            argIndex = argIndex * 10 + ch.code - 48
            pos++
            if (pos == length) {
                throw IllegalArgumentException("Invalid Format String at position: $pos")
            }
            ch = chars[pos]
        } while (ch >= '0' && ch <= '9' && argIndex < 1000000)
        if (argIndex >= args.size) {
            throw IllegalArgumentException("Invalid Format String at position: $pos")
        }
        while (pos < length) {
            ch = chars[pos]
            if (ch != ' ') {
                break
            }
            pos++
        }
        val leftAlign: Boolean
        var width: Int
        // Optional ",width" or ",-width" pads to width with spaces, on the left by default or on
        // the right after a minus.
        if (ch == ',') {
            pos++
            while (pos < length && chars[pos] == ' ') {
                pos++
            }
            if (pos == length) {
                throw IllegalArgumentException("Invalid Format String at position: $pos")
            }
            ch = chars[pos]
            if (ch == '-') {
                pos++
                if (pos == length) {
                    throw IllegalArgumentException("Invalid Format String at position: $pos")
                }
                ch = chars[pos]
                leftAlign = true
            } else {
                leftAlign = false
            }
            if (ch < '0' || ch > '9') {
                throw IllegalArgumentException("Invalid Format String at position: $pos")
            }
            width = 0
            do {
                width = width * 10 + ch.code - 48
                pos++
                if (pos == length) {
                    throw IllegalArgumentException("Invalid Format String at position: $pos")
                }
                ch = chars[pos]
            } while (ch >= '0' && ch <= '9' && width < 1000000)
        } else {
            width = 0
            leftAlign = false
        }
        while (pos < length) {
            ch = chars[pos]
            if (ch != ' ') {
                break
            }
            pos++
        }
        val arg = args[argIndex]
        var formatSpec: String? = null
        var end = pos
        // The format spec runs to the first unescaped }, with doubled braces unescaped; a lone {
        // inside it, or no closing }, throws.
        if (ch == ':') {
            pos++
            end = pos
            var specWrite = end
            var closed = false
            while (end != length) {
                ch = chars[end]
                end++
                if (ch == '{') {
                    if (end >= length || chars[end] != '{') {
                        throw IllegalArgumentException("Invalid Format String at position: $end")
                    }
                    end++
                } else if (ch == '}') {
                    if (end >= length || chars[end] != '}') {
                        end--
                        if (specWrite > pos) {
                            formatSpec = String(chars, pos, specWrite - pos)
                        }
                        closed = true
                        break
                    }
                    end++
                }
                chars[specWrite] = ch
                specWrite++
            }
            if (!closed) {
                throw IllegalArgumentException("Invalid Format String at position: $end")
            }
        }
        if (ch != '}') {
            throw IllegalArgumentException("Invalid Format String at position: $end")
        }
        // With no spec, end still points at the closing }, so the next literal run starts just
        // after it.
        start = end + 1
        var text = ""
        // Null prints as empty; numbers, Formattable and TypedFormattable objects get the spec,
        // and other objects use toString, which ignores it. E.g. "{0,4}|{1,-3}" with "ab" and "c"
        // yields "  ab|c  ".
        val converted: String? = if (arg == null) {
            ""
        } else if (arg !is String) {
            when (arg) {
                is Number -> formatNumber(arg, formatSpec)
                is Formattable -> arg.format(formatSpec)
                is TypedFormattable -> arg.format(formatSpec)
                else -> arg.toString()
            }
        } else {
            arg.toString()
        }
        if (converted != null) {
            text = converted
        }
        val padding = width - text.length
        if (!leftAlign && padding > 0) {
            builder.appendRepeatedChar(' ', padding)
        }
        builder.append(text)
        if (leftAlign && padding > 0) {
            builder.appendRepeatedChar(' ', padding)
        }
    }
}

fun pointsToCm(points: Double): Double = (points * 2.54) / 72.0

fun ratioToTwips(value: Double, total: Double): Int = toIntSafe(value / total * 1440.0)

/**
 * Converts to degrees and then to 60,000ths of a degree, so π/2 gives 5,400,000.
 */
fun radiansToAngle(radians: Double): Double = radians * 57.29577951308232 * 60000.0

fun angleToRadians(value: Double): Double = (value * (360.0 / 360.0) / 60_000.0) * 0.017453292519943295

/**
 * Removes spans of the same class that have exactly this start, end and flags before setting the
 * new one, so repeated calls do not stack duplicates; overlapping spans with other bounds stay.
 */
fun replaceSpan(spannable: Spannable, span: Any, start: Int, end: Int, flags: Int) {
    for (existing in spannable.getSpans(start, end, span.javaClass)) {
        if (spannable.getSpanStart(existing) == start &&
            spannable.getSpanEnd(existing) == end &&
            spannable.getSpanFlags(existing) == flags
        ) {
            spannable.removeSpan(existing)
        }
    }
    spannable.setSpan(span, start, end, flags)
}

fun pointsToTwips(points: Double): Int = toIntSafe(points * 20.0)

/**
 * Writes the low byte first; e.g. 0x01020304 is written as 04 03 02 01.
 */
fun writeIntLittleEndian(value: Int, dst: ByteSink) {
    var current = value
    for (index in 0 until 4) {
        dst.writeByte(current.toByte())
        current = current ushr 8
    }
}

fun toTenthsOfPercent(percent: Double): Int = toIntSafe(percent * 10.0)

/**
 * Clamps to the 16.16 range and scales by 65536, so 1.5 gives 98,304.
 */
fun toFixed16_16(value: Double): Int {
    var clamped = value
    if (clamped > 32767.99998474121) {
        clamped = 32767.99998474121
    } else if (clamped < -32768.99998474121) {
        clamped = -32768.99998474121
    }
    return toIntSafe(clamped * 65536.0)
}

fun toCssFontStyle(style: Int): String {
    return if (style == 2 || style == 3) "italic" else "normal"
}

fun pointsToEmu(points: Int): Int = toIntSafe(points * 12_700.0)

fun emuToPointsFloat(emu: Int): Float {
    return (emu / 12_700.0).toFloat()
}

/**
 * One twip is 635 EMU (12,700 / 20), so 12,700 EMU gives 20.
 */
fun emuToTwips(emu: Int): Int = toIntSafe(emu / 635.0)

/**
 * 566.93 is 1440 twips per inch divided by 2.54 cm per inch.
 */
fun cmToTwips(cm: Double): Int = toIntSafe(cm * 566.9291338582677)

fun twipsToPoints(twips: Int): Double = twips / 20.0

fun twipsToEmu(twips: Int): Int = toIntSafe(twips * 635.0)

fun emuRectToPoints(rect: Rect2): Rect2 {
    return Rect2(
        (rect.x / 12_700.0).toFloat(),
        (rect.y / 12_700.0).toFloat(),
        (rect.width / 12_700.0).toFloat(),
        (rect.height / 12_700.0).toFloat()
    )
}

fun thousandthsToRect(rect: ThousandthsRect): Rect2 {
    return Rect2(
        rect.x / 1000.0f,
        rect.y / 1000.0f,
        rect.width / 1000.0f,
        rect.height / 1000.0f
    )
}

fun millimetersToEmu(millimeters: Double): Int = toIntSafe(millimeters * 36000.00000000001)

fun inchesToTwips(inches: Double): Int = toIntSafe(inches * 1440.0)

fun pointsToPixelsRounded(points: Double, dpi: Double): Int = toIntSafe(points / 72.0 * dpi)

fun pointsToPixels(points: Double, dpi: Double): Int {
    return Math.max(Math.ceil(points / 72.0 * dpi).toInt(), 1)
}

fun BufferHolder.hasRoomFor(size: Int): Boolean {
    // Compares size with the bytes left between the buffer's position and its length.
    return size <= buffer.length - buffer.position
}

fun toUnsignedBytes(value: BigInteger): ByteArray {
    // toByteArray is two's complement and adds a leading zero byte when the top bit of a positive
    // value is set; negative values are returned unchanged.
    val bytes = value.toByteArray()
    if (value < BigInteger.ZERO) {
        return bytes
    }
    val byteLength = Math.ceil((value.bitLength() / 8.0)).toInt()
    if (bytes.size == byteLength) {
        return bytes
    }
    // E.g. 255 gives [0x00, 0xFF] with bitLength 8, so the leading byte is dropped to leave
    // [0xFF]; zero gives [0x00] and becomes an empty array.
    val trimmed = ByteArray(bytes.size - 1)
    java.lang.System.arraycopy(bytes, 1, trimmed, 0, trimmed.size)
    return trimmed
}

fun toHexColor(color: Color2): String {
    return format("#{0:x2}{1:x2}{2:x2}", color.red, color.green, color.blue)
}

fun toCssColor(color: Color2): String {
    if (color.alpha != 255) {
        // Only a colour with alpha other than 255 uses rgba, with alpha scaled to 0..1 (128 gives
        // about 0.502) before roundAlpha; opaque colours use the hex form.
        return format("rgba({0},{1},{2},{3})", color.red, color.green, color.blue, roundAlpha(color.alpha / 255.0f))
    }
    return toHexColor(color)
}

fun toGdiFillMode(value: Int): Int {
    // Only 1 and 2 are accepted; any other value throws.
    return when (value) {
        1 -> 0
        2 -> 1
        else -> throw IllegalStateException(format("Unknown GDI fill mode[{0}].", value))
    }
}

fun toThousandths(value: Int): Int = toIntSafe((value * 1000).toDouble())

fun toThousandthsDouble(value: Double): Int {
    return toIntSafe(value * 1000.0)
}

fun lineEndingName(value: Int): String {
    return when (value) {
        0 -> "Flat"
        1 -> "Square"
        2, 18 -> "Round"
        3 -> "Triangle"
        16, 19, 20, 240, 255 -> "Flat"
        else -> "Square"
    }
}

fun lineEndSizeName(value: Int): String {
    return when (value) {
        0 -> "Small"
        1 -> "Medium"
        2 -> "Large"
        else -> "Unknown DrLineEndSize value."
    }
}

fun toCssFontWeight(weight: Int): String {
    return if (weight == 1 || weight == 3) "bold" else "normal"
}

/**
 * Values outside 0 to 45 return a message text instead of throwing.
 */
fun fileFormatName(value: Int): String {
    return when (value) {
        0 -> "Unknown"
        1 -> "Xml"
        2 -> "Emf"
        3 -> "Wmf"
        4 -> "Pict"
        5 -> "Jpeg"
        6 -> "Png"
        7 -> "Bmp"
        8 -> "Tiff"
        9 -> "Gif"
        10 -> "DocPreWord97"
        11 -> "Doc"
        12 -> "Dot"
        13 -> "Docx"
        14 -> "Docm"
        15 -> "Dotx"
        16 -> "Dotm"
        17 -> "WordML"
        18 -> "FlatOpc"
        19 -> "FlatOpcMacroEnabled"
        20 -> "FlatOpcTemplate"
        21 -> "FlatOpcTemplateMacroEnabled"
        22 -> "Odt"
        23 -> "Ott"
        24 -> "Rtf"
        25 -> "Html"
        26 -> "HtmlFixed"
        27 -> "Mhtml"
        28 -> "Mobi"
        29 -> "Chm"
        30 -> "Epub"
        31 -> "Azw3"
        32 -> "Txt"
        33 -> "Markdown"
        34 -> "Pdf"
        35 -> "Xps"
        36 -> "OpenXps"
        37 -> "Svg"
        38 -> "XamlFixed"
        39 -> "XamlFlow"
        40 -> "XamlFlowPack"
        41 -> "Ps"
        42 -> "Pcl"
        43 -> "Mov"
        44 -> "Ico"
        45 -> "Odttf"
        else -> "Unknown FileFormat value."
    }
}

/**
 * Integer division rounds toward zero, so a remainder adds one: 101 gives 3 and 100 gives 2, while
 * -1 gives 1.
 */
fun ceilDivideBy50(value: Int): Int {
    val count = value / 50
    val remainder = value % 50
    if (remainder == 0) {
        return count
    }
    return count + 1
}

fun writeAsciiString(value: String, dst: ByteSink) {
    for (index in 0 until value.length) {
        // Each char is written as a single byte, so only the low 8 bits of its code are kept.
        dst.writeByte(value[index].code.toByte())
    }
}
