package com.sellalia.android.obd;

import com.github.pires.obd.commands.control.TroubleCodesCommand;

/**
 * Mode 03: the stored trouble codes, each followed by "\n" in the formatted result.
 */
public class MMDiagnosticTCCommand extends TroubleCodesCommand {

    public MMDiagnosticTCCommand() {
        super();
    }
}
