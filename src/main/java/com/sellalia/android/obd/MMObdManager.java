/*
 * Drives an OBD adapter over a Bluetooth RFCOMM socket. connect opens the socket, and each public
 * scan method wraps one or more command objects in an ObdCommandTask that runs them off the main
 * thread and returns their text. onPostExecute routes that text by a type code to a matching
 * processData method, which either strips a unit suffix or looks trouble codes up in the database,
 * then calls the registered listener with a success flag. The socket, device, listeners and the
 * static sRunning and sIsInitCommand flags are shared by every task. getInstance sets sRunning,
 * setInitCommand makes the next task send the adapter setup commands first, and stopRunning makes
 * finished tasks drop their results. When a live listener is set, a null task result means the
 * socket is gone, so the socket is closed and a disconnect is reported.
 */
package com.sellalia.android.obd;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.commands.control.DistanceMILOnCommand;
import com.github.pires.obd.commands.protocol.EchoOffCommand;
import com.github.pires.obd.commands.protocol.LineFeedOffCommand;
import com.github.pires.obd.commands.protocol.ObdRawCommand;
import com.github.pires.obd.commands.protocol.ObdResetCommand;
import com.github.pires.obd.commands.protocol.ResetTroubleCodesCommand;
import com.github.pires.obd.commands.protocol.SelectProtocolCommand;
import com.github.pires.obd.enums.ObdProtocols;
import com.github.pires.obd.exceptions.MisunderstoodCommandException;
import com.github.pires.obd.exceptions.NoDataException;
import com.github.pires.obd.exceptions.UnableToConnectException;
import com.sellalia.android.db.DatabaseManager;
import com.sellalia.android.db.ObdTroubleCode;
import com.sellalia.android.obd.pro.command.MMAirIntakeTemperatureCommand;
import com.sellalia.android.obd.pro.command.MMDegreeCommand;
import com.sellalia.android.obd.pro.command.MMFuelConsumptionCommand;
import com.sellalia.android.obd.pro.command.MMFuelLevelCommand;
import com.sellalia.android.obd.pro.command.MMFuelTypeCommand;
import com.sellalia.android.obd.pro.command.MMIntakeManifoldPressureCommand;
import com.sellalia.android.obd.pro.command.MMMassAirFlowRatioCommand;
import com.sellalia.android.obd.pro.command.MMMphCommand;
import com.sellalia.android.obd.pro.command.MMRpmCommand;
import com.sellalia.android.obd.pro.command.MMVoltCommand;
import com.sellalia.android.obd.pro.command.TimeOutObdCommand;
import com.sellalia.android.obd.pro.listener.MMScanLiveListener;
import com.sellalia.android.util.CommonUtil;
import com.sellalia.android.util.Const;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

public class MMObdManager {

    private static final String TAG = "MMObdManager";

    /**
     * Type codes stored in ObdCommandTask.mWhat. The switch in onPostExecute maps each code to one
     * processData method, so a new code needs its own case there, or the default branch drops its
     * result.
     */
    private static final int TYPE_GET_TROUBLE_CODE = 1;
    private static final int TYPE_RESET_TROUBLE_CODE = 2;

    /**
     * Mileage reports to its own listener. Every other code from here on reports to
     * mMMScanLiveListener.
     */
    private static final int TYPE_GET_MILEAGE = 3;
    private static final int TYPE_GET_MPH = 4;
    private static final int TYPE_GET_RPM = 5;
    private static final int TYPE_GET_FUEL_LEVEL = 6;
    private static final int TYPE_GET_AIR_FUEL_RATIO = 7;
    private static final int TYPE_GET_VOLT = 8;
    private static final int TYPE_GET_DEGREE = 9;
    private static final int TYPE_GET_FUEL_CONSUMPTION = 10;
    private static final int TYPE_GET_FUEL_TYPE = 11;
    private static final int TYPE_GET_AIR_INTAKE_TEMP = 12;
    private static final int TYPE_GET_INTAKE_MANIFOLD_PRESSURE = 13;

    /**
     * Service record UUID passed to createInsecureRfcommSocketToServiceRecord in connect; the
     * reflective fallback path does not use it.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Set only by the constructor, so the singleton keeps the context from the first getInstance
     * call.
     */
    private Context mContext;
    /**
     * When true, the next task to reach doInBackground first sends reset, echo off, line feed off
     * and automatic protocol selection, then clears the flag. It is static, so it spans instances.
     */
    private static boolean sIsInitCommand = false;

    /**
     * Each task field holds only the latest task of its kind. Starting a new scan replaces the
     * reference without cancelling a task that is still running.
     */
    private ObdCommandTask<ObdCommand> mGetTroubleCodeTask = null;
    private ObdCommandTask<ObdCommand> mResetTroubleCodeTask = null;
    private ObdCommandTask<MMMassAirFlowRatioCommand> mGetAirFuelRatioTask = null;
    private ObdCommandTask<ObdCommand> mGetMphTask;
    private ObdCommandTask<ObdCommand> mGetRpmTask;

    private ObdCommandTask<MMFuelLevelCommand> mGetFuelLevelTask;
    private ObdCommandTask<MMAirIntakeTemperatureCommand> mGetAirIntakeTempTask;
    private ObdCommandTask<MMIntakeManifoldPressureCommand> mGetIntakeManifoldPressureTask;
    private ObdCommandTask<TimeOutObdCommand> mGetFuelTypeTask;
    private ObdCommandTask<TimeOutObdCommand> mGetFuelConsumptionTask;
    private ObdCommandTask<MMVoltCommand> mGetVoltTask;
    private ObdCommandTask<MMDegreeCommand> mGetDegreeTask;
    private ObdCommandTask<DistanceMIL> mDistanceMilTask;
    /**
     * One listener per result kind, replaced on each call. scanTroubleCode, resetEngineLight and
     * getMileage store theirs when called, while the live scans use whatever setLiveListener
     * stored last.
     */
    private MMScanTroubleCodeListener mMMScanTroubleCodeListener;
    private MMResetTroubleCodeListener mMMResetTroubleCodeListener;
    private MMGetMileageListener mMMGetMileageListener;
    /**
     * Receives every live reading and also onDisconnectedDevice. Whether it is null decides if a
     * null task result counts as a disconnect.
     */
    private MMScanLiveListener mMMScanLiveListener;
    private static MMObdManager sInstance;
    /**
     * Gate for all tasks: when it is false, doInBackground returns null without touching the
     * socket and onPostExecute discards results. getInstance sets it; stopRunning and a detected
     * disconnect clear it.
     */
    private static boolean sRunning;


    /**
     * Shared by all tasks. It is set by connect or setBluetoothSocket, and nulled by closeSocket
     * or by a connect whose fallback fails.
     */
    private BluetoothSocket mBluetoothSocket;
    private BluetoothDevice mBluetoothDevice;

    /**
     * Creates the single instance on the first call only, so later context arguments are not
     * stored. Every call sets sRunning to true again, which re-enables tasks after stopRunning or
     * a disconnect.
     */
    public static synchronized MMObdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MMObdManager(context);
        }
        sRunning = true;
        return sInstance;
    }

    public MMObdManager(Context context) {
        mContext = context;
    }

    /**
     * Reset command whose getResult returns rawData, the adapter's response text, instead of the
     * parent's result.
     */
    public class ClearDTC extends ResetTroubleCodesCommand {
        @Override
        public String getResult() {
            return rawData;
        }
    }

    /**
     * Mileage command whose getResult returns rawData, the raw response text, instead of the
     * parent's result.
     */
    public class DistanceMIL extends DistanceMILOnCommand {
        @Override
        public String getResult() {
            return rawData;
        }
    }

    /**
     * Returns true at once if the current socket is still connected, leaving the device unchanged.
     * Otherwise it records device, tries an insecure RFCOMM socket to the service record, and on
     * any exception falls back to a createInsecureRfcommSocket method found by reflection.
     * BluetoothSocket.connect blocks, and so does the fallback's sleep, so callers should run this
     * off the main thread.
     */
    public boolean connect(BluetoothDevice device) {
        if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
            mBluetoothDevice = device;
            Log.d(TAG, "Starting Bluetooth connection..");
            try {
                mBluetoothSocket = mBluetoothDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
                mBluetoothSocket.connect();
            } catch (Exception e1) {
                Log.e(TAG, "There was an error while establishing Bluetooth connection. Falling back..", e1);
                // The method is looked up by name with one int parameter. If the device class
                // lacks it, getMethod throws and control lands in the second catch.
                Class<?> clazz = mBluetoothDevice.getClass();
                Class<?>[] paramTypes = new Class<?>[]{Integer.TYPE};

                try {
                    Method m = clazz.getMethod("createInsecureRfcommSocket", paramTypes);
                    Object[] params = new Object[]{1};
                    BluetoothSocket sockFallback = (BluetoothSocket) m.invoke(mBluetoothDevice, params);
                    Thread.sleep(500);
                    sockFallback.connect();
                    // Assigned only after the fallback socket connects, so the field never holds
                    // an unconnected fallback socket.
                    mBluetoothSocket = sockFallback;
                } catch (Exception e2) {
                    Log.e(TAG, "Couldn't fallback while establishing Bluetooth connection.", e2);
                    mBluetoothSocket = null;
                }
            }
        }

        // Covers all three paths: already connected, newly connected, or null after both attempts
        // failed.
        return mBluetoothSocket != null && mBluetoothSocket.isConnected();

    }

    /**
     * The finally block nulls the field even when close throws. The next connect then builds a
     * fresh socket, and doInBackground sees no socket in the meantime.
     */
    public void closeSocket() {
        if (mBluetoothSocket != null) {
            try {
                mBluetoothSocket.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                mBluetoothSocket = null;
            }
        }
    }

    /**
     * Stops tasks and clears any pending setup, so a later session must call setInitCommand again
     * to resend the setup commands. The socket is left open.
     */
    public void stopRunning() {
        sRunning = false;
        sIsInitCommand = false;
    }

    /**
     * Takes effect in the next task's doInBackground, which sends the four setup commands before
     * that task's own commands.
     */
    public void setInitCommand() {
        sIsInitCommand = true;
    }

    public void setLiveListener(MMScanLiveListener listener) {
        mMMScanLiveListener = listener;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        mBluetoothDevice = device;
    }

    public BluetoothSocket getBluetoothSocket() {
        return mBluetoothSocket;
    }

    /**
     * Lets a caller supply a socket directly. doInBackground checks only that it is non-null and
     * connected, and never checks mBluetoothDevice.
     */
    public void setBluetoothSocket(BluetoothSocket socket) {
        mBluetoothSocket = socket;
    }

    /**
     * scan trouble code
     */
    public void scanTroubleCode(MMScanTroubleCodeListener listener) {
        // Runs the diagnostic, pending and permanent code commands in that order in one task, and
        // joins their formatted results. If no device is recorded, the listener gets an empty list
        // with false synchronously, on the caller's thread.
        mMMScanTroubleCodeListener = listener;
        ObdCommand[] cmds = new ObdCommand[3];
        cmds[0] = new MMDiagnosticTCCommand();
        cmds[1] = new MMPendingTCCommand();
        cmds[2] = new MMPermanentTCCommand();
        // Only the device is checked here. The socket state is checked in doInBackground, which
        // returns null when the socket is unusable.
        if (mBluetoothDevice != null) {
            mGetTroubleCodeTask = new ObdCommandTask<ObdCommand>(TYPE_GET_TROUBLE_CODE,
                    cmds);
            // The TAG argument reaches doInBackground as params, but that method does not read it.
            mGetTroubleCodeTask.execute(TAG);
        } else {
            scanTroubleCodeFailed();
        }
    }

    /**
     * reset trouble code
     */
    public void resetEngineLight(MMResetTroubleCodeListener listener) {
        // Sends ClearDTC alone. processDataAfterResetTroubleCode counts any non-empty response as
        // success, and an empty or null one as failure.
        mMMResetTroubleCodeListener = listener;
        if (mBluetoothDevice != null) {
            mResetTroubleCodeTask = new ObdCommandTask<ObdCommand>(TYPE_RESET_TROUBLE_CODE,
                    new ClearDTC());
            mResetTroubleCodeTask.execute(TAG);
        } else {
            resetTroubleCodeFailed();
        }
    }

    /**
     * Mph
     */
    public void scanMph() {
        // Like the other live scans, this reports through mMMScanLiveListener and reports failure
        // synchronously when there is no device. If no live listener has been set, nothing is
        // reported at all.
        Log.i(TAG, "scanMph");
        if (mBluetoothDevice != null) {
            mGetMphTask = new ObdCommandTask<ObdCommand>(TYPE_GET_MPH, new MMMphCommand());
            // The platform's default AsyncTask executor runs tasks one at a time. Scans started
            // back to back therefore send their commands in turn over the shared socket rather
            // than interleaving.
            mGetMphTask.execute();
        } else {
            scanMphFailed();
        }
    }

    /**
     * Rpm
     */
    public void scanRpm() {
        Log.i(TAG, "scanRpm");
        if (mBluetoothDevice != null) {
            mGetRpmTask = new ObdCommandTask<ObdCommand>(TYPE_GET_RPM, new MMRpmCommand());
            // The result reaches processDataAfterGetRPM, which removes Const.RPM before reporting.
            mGetRpmTask.execute();
        } else {
            scanRpmFailed();
        }
    }

    /**
     * AirIntakeTemperature
     */
    public void scanAirIntakeTemperature() {
        Log.i(TAG, "scanAirIntakeTemperature");
        if (mBluetoothDevice != null) {
            // The result reaches processDataAfterGetAirIntakeTemp, which strips Const.DEGREE_C as
            // a regular expression.
            mGetAirIntakeTempTask = new ObdCommandTask<MMAirIntakeTemperatureCommand>(TYPE_GET_AIR_INTAKE_TEMP
                , new MMAirIntakeTemperatureCommand());
            mGetAirIntakeTempTask.execute();
        } else {
            scanAirIntakeTemperatureFailed();
        }
    }

    /**
     * IntakeManifoldPressure
     */
    public void scanIntakeManifoldPressure() {
        Log.i(TAG, "scanIntakeManifoldPressure");
        if (mBluetoothDevice != null) {
            mGetIntakeManifoldPressureTask = new ObdCommandTask<MMIntakeManifoldPressureCommand>(TYPE_GET_INTAKE_MANIFOLD_PRESSURE
                    , new MMIntakeManifoldPressureCommand());
            mGetIntakeManifoldPressureTask.execute();
        } else {
            scanIntakeManifoldPressureFailed();
        }
    }

    /**
     * FuelType
     */
    public void scanFuelType() {
        Log.i(TAG, "scanFuelType");
        if (mBluetoothDevice != null) {
            // The type parameter only constrains the varargs argument, since the task stores its
            // commands as ObdCommand[].
            mGetFuelTypeTask = new ObdCommandTask<TimeOutObdCommand>(TYPE_GET_FUEL_TYPE, new MMFuelTypeCommand());
            mGetFuelTypeTask.execute();
        } else {
            scanFuelTypeFailed();
        }
    }

    /**
     * FuelConsumption
     */
    public void scanFuelConsumption() {
        Log.i(TAG, "scanFuelConsumption");
        if (mBluetoothDevice != null) {
            mGetFuelConsumptionTask = new ObdCommandTask<TimeOutObdCommand>(TYPE_GET_FUEL_CONSUMPTION
                    , new MMFuelConsumptionCommand());
            mGetFuelConsumptionTask.execute();
        } else {
            scanFuelConsumptionFailed();
        }
    }

    /**
     * FuelLevel
     */
    public void scanFuelLevel() {
        Log.i(TAG, "scanFuelLevel");
        if (mBluetoothDevice != null) {
            mGetFuelLevelTask = new ObdCommandTask<MMFuelLevelCommand>(TYPE_GET_FUEL_LEVEL,
                    new MMFuelLevelCommand());
            mGetFuelLevelTask.execute();
        } else {
            scanFuelLevelFailed();
        }
    }

    /**
     * FuelAirFlowRatio
     */
    public void scanFuelAirFlowRatio() {
        Log.i(TAG, "scanFuelAirFlowRatio");
        if (mBluetoothDevice != null) {
            mGetAirFuelRatioTask = new ObdCommandTask<MMMassAirFlowRatioCommand>(TYPE_GET_AIR_FUEL_RATIO
                    , new MMMassAirFlowRatioCommand());
            mGetAirFuelRatioTask.execute();
        } else {
            scanFuelAirFlowRatioFailed();
        }
    }

    /**
     * Volt
     */
    public void scanVolt() {
        Log.i(TAG, "scanVolt");
        if (mBluetoothDevice != null) {
            // The result reaches processDataAfterGetVolt, which removes Const.VOLT.
            mGetVoltTask = new ObdCommandTask<MMVoltCommand>(TYPE_GET_VOLT, new MMVoltCommand());
            mGetVoltTask.execute();
        } else {
            scanVoltFailed();
        }            
    }

    /**
     * Degree
     */
    public void scanDegree() {
        Log.i(TAG, "scanDegree");
        if (mBluetoothDevice != null) {
            // The result reaches processDataAfterGetDegree, which removes Const.DEGREE_F.
            mGetDegreeTask = new ObdCommandTask<MMDegreeCommand>(TYPE_GET_DEGREE, new MMDegreeCommand());
            mGetDegreeTask.execute();
        } else {
            scanDegreeFailed();
        }
    }

    /**
     * Mileage
     */
    public void getMileage(MMGetMileageListener listener) {
        // Unlike the scans, there is no device check here. With no socket, doInBackground returns
        // null. onPostExecute treats that as a disconnect when a live listener is set, and
        // otherwise hands it to processDataAfterGetMileage, which reports failure.
        mMMGetMileageListener = listener;
        mDistanceMilTask = new ObdCommandTask<DistanceMIL>(TYPE_GET_MILEAGE, new DistanceMIL());
        mDistanceMilTask.execute();
    }

    /**
     * Has three outcomes: null reports failure, empty reports success with no codes, and otherwise
     * each line is looked up in the database. Lines with no database entry are dropped, so a
     * successful scan may carry fewer codes than lines, or none.
     */
    private void processDataAfterScanTroubleCode(String result) {
        Log.i(TAG, "processDataAfterScanTroubleCode: " + result);
        // Null comes from a failed command, or, when no live listener is set, from a lost
        // socket, since otherwise onPostExecute treats null as a disconnect.
        if (result == null) {
            scanTroubleCodeFailed();
        } else {
            // An empty result counts as a successful scan with no codes.
            if (TextUtils.isEmpty(result)) {
                if (mMMScanTroubleCodeListener != null) {
                    mMMScanTroubleCodeListener.onScanCompleted(new ArrayList<ObdTroubleCode>(), true);
                }
            } else {
                ArrayList<ObdTroubleCode> data = new ArrayList<ObdTroubleCode>();
                // String.split drops trailing empty strings, so a result ending in a newline adds
                // no empty lookup. For example, "A\nB\n" yields just A and B, while a blank line
                // between codes would still yield an empty value.
                String[] values = result.split("\n");
                for (String value : values) {
                    // This runs on the main thread, as onPostExecute does. A null return means the
                    // line has no database entry, and that line is skipped.
                    ObdTroubleCode obdTroubleCode = DatabaseManager.getInstance().getTroubleCodeFromDB(value);
                    if (obdTroubleCode != null) {
                        data.add(obdTroubleCode);
                    }
                }
                if (mMMScanTroubleCodeListener != null) {
                    mMMScanTroubleCodeListener.onScanCompleted(data, true);
                }
            }

        }
    }

    /**
     * Any non-empty text counts as success; the response content itself is not examined.
     */
    private void processDataAfterResetTroubleCode(String result) {
        Log.i(TAG, "processDataAfterResetTroubleCode: " + result);
        if (TextUtils.isEmpty(result)) {
            resetTroubleCodeFailed();
        } else {
            if (mMMResetTroubleCodeListener != null) {
                mMMResetTroubleCodeListener.onResetCompleted(true);
            }
        }
    }

    /**
     * Empty or null input reports false with an empty string. Otherwise the text without Const.KM
     * is parsed as a float, converted with CommonUtil.convertKmsToMiles, and sent as text with
     * true.
     */
    private void processDataAfterGetMileage(String rawMileage) {
        Log.i(TAG, "processDataAfterGetMileage: " + rawMileage);
        if (TextUtils.isEmpty(rawMileage)) {
            if (mMMGetMileageListener != null) {
                mMMGetMileageListener.onGetMileageCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            // Float.valueOf needs the text left after removing Const.KM to be a plain number, or
            // it throws NumberFormatException.
            float mileage = Float.valueOf(rawMileage.replace(Const.KM, Const.STRING_EMPTY));
            mileage = CommonUtil.convertKmsToMiles(mileage);
            if (mMMGetMileageListener != null) {
                mMMGetMileageListener.onGetMileageCompleted(true, String.valueOf(mileage));
            }
        }
    }

    /**
     * Every live processor has this shape. Empty or null input gives false with
     * Const.STRING_EMPTY; otherwise the unit text is removed and the rest is sent with true.
     * Nothing is parsed, so listeners receive the number as text.
     */
    private void processDataAfterGetMPH(String rawMPH) {
        Log.i(TAG, "processDataAfterGetMPH: " + rawMPH);
        if (TextUtils.isEmpty(rawMPH)) {
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanMphCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            // String.replace removes every literal occurrence of Const.MPH, wherever it appears in
            // the text.
            String result = rawMPH.replace(Const.MPH, Const.STRING_EMPTY);
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanMphCompleted(true, result);
            }
        }
    }

    private void processDataAfterGetRPM(String rawRPM) {
        Log.i(TAG, "processDataAfterGetRPM: " + rawRPM);
        if (TextUtils.isEmpty(rawRPM)) {
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanRpmCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            String result = rawRPM.replace(Const.RPM, Const.STRING_EMPTY);
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanRpmCompleted(true, result);
            }
        }
    }

    private void processDataAfterGetAirIntakeTemp(String rawAirIntakeTemp) {
        Log.i(TAG, "processDataAfterGetAirIntakeTemp: " + rawAirIntakeTemp);
        if (TextUtils.isEmpty(rawAirIntakeTemp)) {
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanAirIntakeTemperatureCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            if (mMMScanLiveListener != null) {
                // replaceAll reads Const.DEGREE_C as a regular expression, unlike the literal
                // replace used by most other processors, so any regex metacharacters in that
                // constant act as pattern syntax.
                String result = rawAirIntakeTemp.replaceAll(Const.DEGREE_C, Const.STRING_EMPTY);
                mMMScanLiveListener.onScanAirIntakeTemperatureCompleted(true, result);
            }
        }
    }

    private void processDataAfterGetIntakeManifoldPressure(String rawIntakeManifoldPressure) {
        Log.i(TAG, "processDataAfterGetIntakeManifoldPressure: " + rawIntakeManifoldPressure);
        if (TextUtils.isEmpty(rawIntakeManifoldPressure)) {
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanIntakeManifoldPressureCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            if (mMMScanLiveListener != null) {
                // Const.KPA is also applied as a regular expression here.
                String result = rawIntakeManifoldPressure.replaceAll(Const.KPA, Const.STRING_EMPTY);
                mMMScanLiveListener.onScanIntakeManifoldPressureCompleted(true, result);
            }
        }
    }

    private void processDataAfterGetFuelType(String rawFuelType) {
        Log.i(TAG, "processDataAfterGetFuelType: " + rawFuelType);
        if (TextUtils.isEmpty(rawFuelType)) {
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanFuelTypeCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            if (mMMScanLiveListener != null) {
                // Removes every match of Const.DASH as a regular expression, anywhere in the text,
                // not only at the end.
                String result = rawFuelType.replaceAll(Const.DASH, Const.STRING_EMPTY);
                mMMScanLiveListener.onScanFuelTypeCompleted(true, result);
            }
        }
    }

    private void processDataAfterGetFuelConsumption(String rawFuelConsumption) {
        Log.i(TAG, "processDataAfterGetFuelConsumption: " + rawFuelConsumption);
        if (TextUtils.isEmpty(rawFuelConsumption)) {
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanFuelConsumptionCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            // Literal removal of Const.LH; the rest goes to the listener unchanged.
            String result = rawFuelConsumption.replace(Const.LH, Const.STRING_EMPTY);
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanFuelConsumptionCompleted(true, result);
            }
        }
    }

    private void processDataAfterGetFuelLevel(String rawFuelLevel) {
        Log.i(TAG, "processDataAfterGetFuelLevel: " + rawFuelLevel);
        if (TextUtils.isEmpty(rawFuelLevel)) {
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanFuelLevelCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            // Literal removal of Const.PERCENT, so a level arrives as bare digits text.
            String result = rawFuelLevel.replace(Const.PERCENT, Const.STRING_EMPTY);
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanFuelLevelCompleted(true, result);
            }
        }
    }

    private void processDataAfterGetAirFlowRatio(String rawAirFlowRatio) {
        Log.i(TAG, "processDataAfterGetAirFlowRatio: " + rawAirFlowRatio);
        if (TextUtils.isEmpty(rawAirFlowRatio)) {
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanAirFuelRatioCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            // Const.GS is removed before the value goes to onScanAirFuelRatioCompleted.
            String result = rawAirFlowRatio.replace(Const.GS, Const.STRING_EMPTY);
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanAirFuelRatioCompleted(true, result);
            }
        }
    }

    private void processDataAfterGetVolt(String rawVolt) {
        Log.i(TAG, "processDataAfterGetVolt: " + rawVolt);
        if (TextUtils.isEmpty(rawVolt)) {
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanVoltCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            String result = rawVolt.replace(Const.VOLT, Const.STRING_EMPTY);
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanVoltCompleted(true, result);
            }
        }
    }

    private void processDataAfterGetDegree(String rawDegree) {
        Log.i(TAG, "processDataAfterGetDegree: " + rawDegree);
        if (TextUtils.isEmpty(rawDegree)) {
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanDegreeCompleted(false, Const.STRING_EMPTY);
            }
        } else {
            // This processor removes Const.DEGREE_F, while the air intake temperature processor
            // removes Const.DEGREE_C.
            String result = rawDegree.replace(Const.DEGREE_F, Const.STRING_EMPTY);
            if (mMMScanLiveListener != null) {
                mMMScanLiveListener.onScanDegreeCompleted(true, result);
            }
        }
    }

    /**
     * Failure path both when there is no device and when the result is null. The listener still
     * gets a non-null empty list, told apart from a clean scan only by the false flag.
     */
    private void scanTroubleCodeFailed() {
        if (mMMScanTroubleCodeListener != null) {
            mMMScanTroubleCodeListener.onScanCompleted(new ArrayList<ObdTroubleCode>(), false);
        }
    }

    /**
     * Used both when there is no device and when the reset response is empty or null.
     */
    private void resetTroubleCodeFailed() {
        if (mMMResetTroubleCodeListener != null) {
            mMMResetTroubleCodeListener.onResetCompleted(false);
        }
    }

    /**
     * The per-reading failure helpers send the same false callback that an empty result produces.
     * Listeners therefore cannot tell a missing device from a reading with no data.
     */
    private void scanMphFailed() {
        if (mMMScanLiveListener != null) {
            mMMScanLiveListener.onScanMphCompleted(false, Const.STRING_EMPTY);
        }
    }

    private void scanRpmFailed() {
        if (mMMScanLiveListener != null) {
            mMMScanLiveListener.onScanRpmCompleted(false, Const.STRING_EMPTY);
        }
    }

    private void scanAirIntakeTemperatureFailed() {
        if (mMMScanLiveListener != null) {
            mMMScanLiveListener.onScanAirIntakeTemperatureCompleted(false, Const.STRING_EMPTY);
        }
    }

    private void scanIntakeManifoldPressureFailed() {
        if (mMMScanLiveListener != null) {
            mMMScanLiveListener.onScanIntakeManifoldPressureCompleted(false, Const.STRING_EMPTY);
        }
    }

    private void scanFuelConsumptionFailed() {
        if (mMMScanLiveListener != null) {
            mMMScanLiveListener.onScanFuelConsumptionCompleted(false, Const.STRING_EMPTY);
        }
    }

    private void scanFuelTypeFailed() {
        if (mMMScanLiveListener != null) {
            mMMScanLiveListener.onScanFuelTypeCompleted(false, Const.STRING_EMPTY);
        }
    }

    private void scanFuelLevelFailed() {
        if (mMMScanLiveListener != null) {
            mMMScanLiveListener.onScanFuelLevelCompleted(false, Const.STRING_EMPTY);
        }
    }

    private void scanFuelAirFlowRatioFailed() {
        if (mMMScanLiveListener != null) {
            mMMScanLiveListener.onScanAirFuelRatioCompleted(false, Const.STRING_EMPTY);
        }
    }

    private void scanVoltFailed() {
        if (mMMScanLiveListener != null) {
            mMMScanLiveListener.onScanVoltCompleted(false, Const.STRING_EMPTY);
        }
    }

    private void scanDegreeFailed() {
        if (mMMScanLiveListener != null) {
            mMMScanLiveListener.onScanDegreeCompleted(false, Const.STRING_EMPTY);
        }
    }

    /**
     * Sends command as raw text through the library and discards the response. It needs
     * mBluetoothSocket to be non-null. Only IOException and InterruptedException are caught here,
     * so other exceptions thrown by run reach the caller.
     */
    private void runCommandWithLog(String command) {
        try {
            new ObdRawCommand(command).run(mBluetoothSocket.getInputStream(), mBluetoothSocket.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a set of OBD commands on the Bluetooth socket and dispatches the result by type.
     */
    private class ObdCommandTask<T extends ObdCommand> extends AsyncTask<String, Integer, String> {
        /**
         * One of the TYPE_ constants. It selects the processData method in onPostExecute and tags
         * this task's log lines.
         */
        private int mWhat;
        /**
         * Run in array order, with their formatted results joined in the same order.
         */
        private ObdCommand[] mObdCommands;
        // Set when a command fails with an exception that returns an empty string, so that a
        // failed trouble code scan is not taken for a scan with no codes.
        private boolean mFailed;

        /**
         * Commands arrive as varargs of T and are stored under the base type, since doInBackground
         * only calls ObdCommand methods.
         */
        private ObdCommandTask(int what, T... obdCommands) {
            mObdCommands = obdCommands;
            mWhat = what;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Returns null when the adapter is off, the socket is missing or disconnected, or sRunning
         * is false, and also on IOException; onPostExecute reads null as a lost connection. Every
         * other exception yields an empty string, and connect, misunderstood and unclassified
         * errors also set mFailed. On success it returns the joined results of the commands that
         * answered.
         */
        @Override
        protected String doInBackground(String... params) {
            // isEnabled reports whether the adapter is switched on, not whether this socket is
            // connected; the socket is checked separately in the same condition.
            boolean isBluetoothConnected = BluetoothAdapter.getDefaultAdapter().isEnabled();
            String resultDisplayStr = Const.STRING_EMPTY;
            if (!isBluetoothConnected || mBluetoothSocket == null || !mBluetoothSocket.isConnected() ||
                    !sRunning) {
                Log.e("Socket", "Socket not available");
                Log.e("Socket", "isBluetoothConnected : " + isBluetoothConnected);
                Log.e("Socket", "mBluetoothSocket != null : " + (mBluetoothSocket != null));
                Log.e("Socket", "Socket not available");
                return null;
            }
            
            Log.d(TAG, "Starting service..");

            try {
                Log.d(TAG, "Queueing jobs for connection configuration..");
                // The flag is cleared only after all four setup commands return. If any of them
                // throws, the flag stays set and the next task retries the whole setup.
                if (sIsInitCommand) {
                    new ObdResetCommand().run(mBluetoothSocket.getInputStream(), mBluetoothSocket.getOutputStream());
                    new EchoOffCommand().run(mBluetoothSocket.getInputStream(), mBluetoothSocket.getOutputStream());
                    new LineFeedOffCommand().run(mBluetoothSocket.getInputStream(), mBluetoothSocket.getOutputStream());
                    new SelectProtocolCommand(ObdProtocols.AUTO).run(mBluetoothSocket.getInputStream(), mBluetoothSocket.getOutputStream());
                    sIsInitCommand = false;
                }

                // All commands read and write the same streams, so they run strictly in sequence.
                // The first exception other than NoDataException aborts the remaining commands and
                // discards the results gathered so far.
                for (ObdCommand command : mObdCommands) {
                    try {
                        command.run(mBluetoothSocket.getInputStream(), mBluetoothSocket.getOutputStream());
                    } catch (NoDataException e) {
                        // A mode the car does not support, such as permanent codes on an older car,
                        // answers NO DATA; the other commands' results still count.
                        Log.e("DTCERR NoData", mWhat + "::" + e.getMessage());
                        continue;
                    }
                    // No separator is added between commands. Any line breaks that
                    // processDataAfterScanTroubleCode splits on must come from the commands' own
                    // formatted results.
                    resultDisplayStr += command.getFormattedResult();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("DTCERR IO", mWhat + "::" + e.getMessage());
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("DTCERR Inter", mWhat + "::" + e.getMessage());
                return Const.STRING_EMPTY;
            } catch (UnableToConnectException e) {
                e.printStackTrace();
                Log.e("DTCERR Connect", mWhat + "::" + e.getMessage());
                mFailed = true;
                return Const.STRING_EMPTY;
            } catch (MisunderstoodCommandException e) {
                e.printStackTrace();
                Log.e("DTCERR Misunder", mWhat + "::" + e.getMessage());
                mFailed = true;
                return Const.STRING_EMPTY;
            } catch (NoDataException e) {
                Log.e("DTCERR NoData", mWhat + "::" + e.getMessage());
                return Const.STRING_EMPTY;
            } catch (Exception e) {
                Log.e("DTCERR Excep", mWhat + "::" + e.getMessage());
                mFailed = true;
                return Const.STRING_EMPTY;
            }
            return resultDisplayStr;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Results that arrive after stopRunning or a detected disconnect are dropped without
            // calling any listener, including the trouble code, reset and mileage listeners.
            if (sRunning == false) {
                return;
            }
            // Once sRunning is cleared here, later tasks return null early and their results are
            // discarded. The disconnect is therefore reported to the live listener only once per
            // run.
            if (result == null && mMMScanLiveListener != null && sRunning) {
                sRunning = false;
                closeSocket();
                mMMScanLiveListener.onDisconnectedDevice();
                return;
            }

            switch (mWhat) {
                case TYPE_GET_TROUBLE_CODE:
                    // mFailed turns an empty result from a failing command into null.
                    // processDataAfterScanTroubleCode then reports failure instead of a scan with
                    // no codes.
                    processDataAfterScanTroubleCode(mFailed ? null : result);
                    break;
                case TYPE_RESET_TROUBLE_CODE:
                    processDataAfterResetTroubleCode(result);
                    break;
                case TYPE_GET_MILEAGE:
                    processDataAfterGetMileage(result);
                    break;
                case TYPE_GET_MPH:
                    processDataAfterGetMPH(result);
                    break;
                case TYPE_GET_RPM:
                    processDataAfterGetRPM(result);
                    break;
                case TYPE_GET_FUEL_LEVEL:
                    processDataAfterGetFuelLevel(result);
                    break;
                case TYPE_GET_AIR_FUEL_RATIO:
                    processDataAfterGetAirFlowRatio(result);
                    break;
                case TYPE_GET_VOLT:
                    processDataAfterGetVolt(result);
                    break;
                case TYPE_GET_DEGREE:
                    processDataAfterGetDegree(result);
                    break;
                case TYPE_GET_FUEL_CONSUMPTION:
                    processDataAfterGetFuelConsumption(result);
                    break;
                case TYPE_GET_FUEL_TYPE:
                    processDataAfterGetFuelType(result);
                    break;
                case TYPE_GET_AIR_INTAKE_TEMP:
                    processDataAfterGetAirIntakeTemp(result);
                    break;
                case TYPE_GET_INTAKE_MANIFOLD_PRESSURE:
                    processDataAfterGetIntakeManifoldPressure(result);
                    break;
                // A task with an unknown type code produces no callback.
                default:

                    break;
            }
        }
    }
}
