/*
 * Stand-in for the ELM327-style OBD-II Bluetooth adapter and the car behind it. It reads commands
 * ending in '\r' from an InputStream and answers on an OutputStream from a simulated vehicle state:
 * AT commands answer OK (ATZ its version), mode 01 PIDs the standard OBD-II encodings of the state,
 * modes 03, 07 and 0A the stored, pending and permanent codes, mode 04 clears the stored and pending
 * codes and the distance driven with the light on; unknown PIDs answer NO DATA, and every OBD-II
 * request UNABLE TO CONNECT while the ignition is off. Each reply ends with the '>' prompt.
 */
package stub.obd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObdAdapter implements Runnable {

    /** The simulated vehicle; tests and the start change it while the adapter runs. */
    public volatile int speedKmh = 0;
    public volatile int rpm = 800;
    public volatile int coolantC = 90;
    public volatile int intakeC = 30;
    public volatile int manifoldKpa = 35;
    /** Mass air flow in g/s; null when the car has no MAF sensor (NO DATA). */
    public volatile Float mafGs = 3.5f;
    public volatile float fuelLevelPercent = 60;
    /** Fuel type byte of PID 51: 1 is gasoline, 4 diesel. */
    public volatile int fuelType = 1;
    public volatile float fuelRateLh = 1.2f;
    public volatile float moduleVolts = 14.2f;
    public volatile int distanceMilOnKm = 0;
    public final List<String> storedCodes = new CopyOnWriteArrayList<>();
    public final List<String> pendingCodes = new CopyOnWriteArrayList<>();
    public final List<String> permanentCodes = new CopyOnWriteArrayList<>();
    /** Mode 0A came with the 2010 cars; an older car answers it NO DATA. */
    public volatile boolean permanentCodesSupported = true;
    /** With the ignition off no control unit answers the OBD-II requests. */
    public volatile boolean ignitionOn = true;
    /** Every command received, in order, spaces removed. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private final InputStream mIn;
    private final OutputStream mOut;
    private volatile boolean mRunning = true;
    private boolean mEcho = true;
    private Thread mThread;

    public ObdAdapter(InputStream in, OutputStream out) {
        mIn = in;
        mOut = out;
    }

    public ObdAdapter start() {
        mThread = new Thread(this, "obd-adapter");
        mThread.setDaemon(true);
        mThread.start();
        return this;
    }

    /**
     * Unplugs the adapter: it stops answering and the link drops, so the phone's next write fails
     * and a read that waits for a reply ends.
     */
    public void stop() throws InterruptedException, IOException {
        mRunning = false;
        if (mThread != null) {
            mThread.join(2000);
        }
        mIn.close();
        mOut.close();
    }

    @Override
    public void run() {
        StringBuilder command = new StringBuilder();
        while (mRunning) {
            int b;
            try {
                // A pipe fails a read when the thread that last wrote to it has ended; the app writes
                // from pooled threads, so the adapter keeps serving.
                if (mIn.available() == 0) {
                    Thread.sleep(2);
                    continue;
                }
                b = mIn.read();
            } catch (IOException | InterruptedException e) {
                sleepQuietly();
                continue;
            }
            if (b < 0) {
                sleepQuietly();
            } else if (b == '\r' || b == '\n') {
                if (command.length() > 0) {
                    String line = command.toString();
                    command.setLength(0);
                    answer(line);
                }
            } else {
                command.append((char) b);
            }
        }
    }

    private void answer(String line) {
        String cmd = line.replace(" ", "").toUpperCase(Locale.ROOT);
        received.add(cmd);
        StringBuilder reply = new StringBuilder();
        if (mEcho) {
            reply.append(line).append('\r');
        }
        reply.append(reply(cmd)).append("\r\r>");
        byte[] bytes = reply.toString().getBytes(StandardCharsets.US_ASCII);
        // A write fails while the thread that last read the reply pipe has ended; the app's next
        // reading thread takes its place as soon as it reads, so the reply is sent again.
        for (int tries = 0; mRunning && tries < 400; tries++) {
            try {
                mOut.write(bytes);
                mOut.flush();
                return;
            } catch (IOException e) {
                sleepQuietly();
            }
        }
    }

    String reply(String cmd) {
        if (cmd.startsWith("AT")) {
            if (cmd.equals("ATZ")) {
                mEcho = true;
                return "ELM327 v1.5";
            }
            if (cmd.equals("ATE0")) {
                mEcho = false;
            } else if (cmd.equals("ATE1")) {
                mEcho = true;
            }
            return "OK";
        }
        if (!ignitionOn) {
            return "UNABLE TO CONNECT";
        }
        if (cmd.equals("03")) {
            return codes(0x43, storedCodes);
        }
        if (cmd.equals("07")) {
            return codes(0x47, pendingCodes);
        }
        if (cmd.equals("0A")) {
            return permanentCodesSupported ? codes(0x4A, permanentCodes) : "NO DATA";
        }
        if (cmd.equals("04")) {
            storedCodes.clear();
            pendingCodes.clear();
            distanceMilOnKm = 0;
            return "44";
        }
        if (cmd.startsWith("01") && cmd.length() >= 4) {
            String pid = cmd.substring(2, 4);
            int[] data = pid(pid);
            if (data == null) {
                return "NO DATA";
            }
            StringBuilder out = new StringBuilder("41 ").append(pid);
            for (int value : data) {
                out.append(String.format(Locale.ROOT, " %02X", value & 0xFF));
            }
            return out.toString();
        }
        return "?";
    }

    private int[] pid(String pid) {
        switch (pid) {
            case "05":
                return new int[]{coolantC + 40};
            case "0B":
                return new int[]{manifoldKpa};
            case "0C":
                return word(rpm * 4);
            case "0D":
                return new int[]{speedKmh};
            case "0F":
                return new int[]{intakeC + 40};
            case "10":
                Float maf = mafGs;
                return maf == null ? null : word(Math.round(maf * 100));
            case "21":
                return word(distanceMilOnKm);
            case "2F":
                return new int[]{Math.round(fuelLevelPercent * 255 / 100)};
            case "42":
                return word(Math.round(moduleVolts * 1000));
            case "51":
                return new int[]{fuelType};
            case "5E":
                return word(Math.round(fuelRateLh * 20));
            default:
                return null;
        }
    }

    private static int[] word(int value) {
        return new int[]{(value >> 8) & 0xFF, value & 0xFF};
    }

    /** One line per three codes, as ISO 9141 and KWP2000 adapters send them; padded with 00. */
    private static String codes(int mode, List<String> codes) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "%02X", mode));
        int inLine = 0;
        for (String code : codes) {
            line.append(' ').append(encode(code));
            if (++inLine == 3) {
                lines.add(line.toString());
                line = new StringBuilder(String.format(Locale.ROOT, "%02X", mode));
                inLine = 0;
            }
        }
        if (inLine > 0 || lines.isEmpty()) {
            for (; inLine < 3; inLine++) {
                line.append(" 00 00");
            }
            lines.add(line.toString());
        }
        return String.join("\r", lines);
    }

    /** "P0133" is 01 33: the letter and first digit fill the top four bits. */
    private static String encode(String code) {
        int letter = "PCBU".indexOf(code.charAt(0));
        int first = (letter << 6) | (Character.digit(code.charAt(1), 16) << 4) | Character.digit(code.charAt(2), 16);
        return String.format(Locale.ROOT, "%02X %s", first, code.substring(3, 5));
    }

    private static void sleepQuietly() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
