/*
 * Declares an Activity whose only lifecycle work is inflating one fixed layout in onCreate. The
 * class has no fields, and onCreate calls none of the other public methods, so they share no state
 * and need no call order. Those methods fall into five repeated kinds: static printers of Hello,
 * clock comparisons that print one of three messages, methods that always end by throwing an
 * unchecked exception, ten-pass empty loops, and methods that return a fresh Date.
 */
package app.doc.scanner.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import app.doc.scanner.R;

import java.util.Date;

public class FillerActivity extends Activity {

    /**
     * The args array is never read, so null, an empty array or any other array all just print
     * Hello on its own line to standard output.
     */
    public static void printHello1(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello3(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello4(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Like every printHelloN here, it takes no state and returns nothing, so it can be called
     * statically without an instance of the Activity.
     */
    public static void printHello5(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello6(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello7(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Never returns normally. The checked Exception is thrown and caught inside the same try, then
     * rethrown wrapped, so callers get a RuntimeException whose cause carries the message Failed.
     */
    public void throwFailure1() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrapping turns the checked exception into an unchecked one, which is why the method
            // needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the wall clock two or three times and prints exactly one line describing how the later
     * reads compare with the first.
     */
    public void printTimeStatus1() {
        long startTime = System.currentTimeMillis();
        // The second read can only be smaller than the first if the system clock was set back
        // between the two calls, because currentTimeMillis follows wall-clock time rather than a
        // monotonic source.
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            // A third read decides the message. With a start of 1000 and this read also 1000 (the
            // same millisecond), it prints Time stood still!, while 1001 gives the moving-forward
            // line.
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    /**
     * Same three-way logic as printTimeStatus1. The outcome depends only on the clock readings, so
     * repeated calls can print different messages.
     */
    public void printTimeStatus2() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    /**
     * Each call allocates a new Date set to the current time, so two calls return distinct objects
     * whose millisecond values may be equal or differ.
     */
    public Date createDate1() {
        return new Date();
    }

    public void throwFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwFailure4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs exactly ten iterations, i from 0 to 9, with an empty body, so it has no observable
     * effect beyond the time spent.
     */
    public void spinLoop1() {
        for (int i = 0; i < 10; i++) {
            // Generate no output
            ;
        }
    }

    public void printTimeStatus3() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    public void printTimeStatus4() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    public void spinLoop2() {
        for (int i = 0; i < 10; i++) {
            // Generate no output
            ;
        }
    }

    public void printTimeStatus5() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    public void spinLoop3() {
        for (int i = 0; i < 10; i++) {
            // Generate no output
            ;
        }
    }

    public void spinLoop4() {
        for (int i = 0; i < 10; i++) {
            // Generate no output
            ;
        }
    }

    public void printTimeStatus6() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    public void spinLoop5() {
        for (int i = 0; i < 10; i++) {
            // Generate no output
            ;
        }
    }

    public void printTimeStatus7() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    public Date createDate2() {
        return new Date();
    }

    public Date createDate3() {
        return new Date();
    }

    public void printTimeStatus8() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout into the window. No views are looked up afterwards, so the class
        // holds no references to them.
        setContentView(R.layout.ic_gzry_qnsmj_juhns_ui_bmxubr17_activity_aikwbj9);
    }

    /**
     * Same wrap-and-rethrow path as throwFailure1, so every call ends in a RuntimeException.
     */
    public void throwFailure5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLoop6() {
        for (int i = 0; i < 10; i++) {
            // Generate no output
            ;
        }
    }

    public void throwFailure6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void printTimeStatus9() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    public void throwFailure7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date createDate4() {
        return new Date();
    }

    /**
     * The bound is fixed at 10 and i is local, so calls share nothing and may run on any thread.
     */
    public void spinLoop7() {
        for (int i = 0; i < 10; i++) {
            // Generate no output
            ;
        }
    }

    public Date createDate5() {
        return new Date();
    }

    public void throwFailure8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLoop8() {
        for (int i = 0; i < 10; i++) {
            // Generate no output
            ;
        }
    }

    public Date createDate6() {
        return new Date();
    }

    public Date createDate7() {
        return new Date();
    }

    /**
     * Each branch reads the clock anew and nothing is stored between calls, so the message
     * reflects only the instant of this call.
     */
    public void printTimeStatus10() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    public void printTimeStatus11() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            long nowTime = System.currentTimeMillis();
            System.out.println(nowTime == startTime ? "Time stood still!"
                    : "Ok, time still moving forward");
        }
    }

    /**
     * Like each throwFailureN, it has no path that returns.
     */
    public void throwFailure9() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
