/*
 * Imports trouble codes and icon mappings from two Excel workbooks bundled in the app's assets
 * into Realm, then answers lookups against them. init checks a stored preference flag; only when
 * it is unset does ReadExcelAsync read both workbooks on a background thread, row by row, through
 * an Apache POI formula evaluator, saving each row in its own Realm transaction. The result sets
 * the flag and reaches the listener on the main thread. Because rows are saved with
 * copyToRealmOrUpdate, a repeated import overwrites records with the same primary key instead of
 * adding copies.
 */
package com.sellalia.android.db;

import android.os.AsyncTask;
import android.util.Log;

import com.sellalia.android.AppApplication;
import com.sellalia.android.util.AppPreferences;
import com.sellalia.android.util.Const;

import io.realm.Case;
import io.realm.Realm;

import java.io.InputStream;
import java.text.SimpleDateFormat;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DatabaseManager {

    private final String TAG = "DatabaseManager";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static DatabaseManager sInstance;

    /**
     * Replaced on every init call, so if an import is still running, only the latest listener is
     * notified when it ends.
     */
    private DatabaseInitListener mListener;

    public static synchronized DatabaseManager getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseManager();
        }
        return sInstance;
    }

    /**
     * The listener must be non-null, since it is called on both paths.
     */
    public void init(DatabaseInitListener listener) {
        mListener = listener;
        // Read input Excel file
        if (!AppPreferences.isSetupDB()) {
            new ReadExcelAsync().execute();
        } else {
            // Already imported: the callback runs synchronously, before init returns.
            mListener.onInitCompleted(true);
        }
    }

    private boolean readExcelFile() {
        Realm realm = Realm.getDefaultInstance();
        try {

            // Creating Input Stream
            InputStream myInput = AppApplication.getInstance().getAssets().open("db/db.xlsx");

            XSSFWorkbook myWorkBook = new XSSFWorkbook(myInput);

            // Get the first sheet from workbook
            XSSFSheet mySheet = myWorkBook.getSheetAt(0);

            // Iterate through the rows
            int rowsCount = mySheet.getLastRowNum() + 1;
            // rowsCount adds one because getLastRowNum is zero-based, so a last index of 41 gives
            // 42 rows. The evaluator makes formula cells yield their computed result, not the
            // formula text.
            FormulaEvaluator formulaEvaluator = myWorkBook.getCreationHelper().createFormulaEvaluator();

            // Rows are visited by index, from 0 up to the last row, so any header row is imported
            // too. Blank rows are skipped.
            for (int r = 0; r < rowsCount; r++) {
                Row row = mySheet.getRow(r);
                if (row != null) {
                    saveRowToRealm(realm, row, formulaEvaluator);
                }
            }
            // Rows committed before an exception stay in Realm; the retry overwrites them by key.
            myWorkBook.close();
            myInput.close();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            // A failed import reports failure, so the next start tries again.
            return false;
        } finally {
            // The Realm opened on the background thread is closed here on both success and
            // failure.
            realm.close();
        }
    }

    /**
     * Same flow as readExcelFile, for the icon workbook, where each row is saved as an
     * IconTroubleCode.
     */
    private boolean readIconMappingExcelFile() {
        Realm realm = Realm.getDefaultInstance();
        try {

            // Creating Input Stream
            InputStream myInput = AppApplication.getInstance().getAssets().open("db/icon.xlsx");

            XSSFWorkbook myWorkBook = new XSSFWorkbook(myInput);

            // Get the first sheet from workbook
            XSSFSheet mySheet = myWorkBook.getSheetAt(0);

            // Iterate through the rows
            int rowsCount = mySheet.getLastRowNum() + 1;
            FormulaEvaluator formulaEvaluator = myWorkBook.getCreationHelper().createFormulaEvaluator();

            for (int r = 0; r < rowsCount; r++) {
                Row row = mySheet.getRow(r);
                if (row != null) {
                    saveIconRowToRealm(realm, row, formulaEvaluator);
                }
            }
            myWorkBook.close();
            myInput.close();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            return false;
        } finally {
            realm.close();
        }
    }

    /**
     * Formats any evaluated cell as text: a boolean becomes "true" or "false", a date-formatted
     * number becomes dd/MM/yy, another number becomes its double text (3 gives "3.0"), and a
     * string is kept. Blank, error or missing cells give an empty string.
     */
    protected String getCellAsString(Row row, int c, FormulaEvaluator formulaEvaluator) {
        String value = "";
        try {
            Cell cell = row.getCell(c);
            CellValue cellValue = formulaEvaluator.evaluate(cell);
            if (cellValue == null) {
                return value;
            }
            //noinspection IncompleteSwitch
            switch (cellValue.getCellType()) {
                case Cell.CELL_TYPE_BOOLEAN:
                    value = value + cellValue.getBooleanValue();
                    break;
                case Cell.CELL_TYPE_NUMERIC:
                    double numericValue = cellValue.getNumberValue();
                    if (HSSFDateUtil.isCellDateFormatted(cell)) {
                        double date = cellValue.getNumberValue();
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
                        value = formatter.format(HSSFDateUtil.getJavaDate(date));
                    } else {
                        value = value + numericValue;
                    }
                    break;
                case Cell.CELL_TYPE_STRING:
                    value = value + cellValue.getStringValue();
                    break;
            }
        } catch (NullPointerException e) {
            // On a null pointer, whatever text was built so far, usually the empty string, is
            // returned.
            Log.e(TAG, "Error: " + e.getMessage());
        }
        return value;
    }

    /**
     * Columns 0 to 6 are the id, code, description, low cost, high cost, severity and detailed
     * description.
     */
    private void saveRowToRealm(Realm realm, Row row, FormulaEvaluator formulaEvaluator) {
        realm.beginTransaction();

        ObdTroubleCode troubleCode = new ObdTroubleCode();
        // A non-numeric first cell gives codeId 0, so all such rows share key 0 and the last one
        // wins.
        troubleCode.setCodeId(getIntFromRowAndCol(row, 0, formulaEvaluator));
        troubleCode.setCode(getStringFromRowAndCol(row, 1, formulaEvaluator));
        troubleCode.setDescription(getStringFromRowAndCol(row, 2, formulaEvaluator));
        troubleCode.setRepairCostLow(getIntFromRowAndCol(row, 3, formulaEvaluator));
        troubleCode.setRepairCostHigh(getIntFromRowAndCol(row, 4, formulaEvaluator));
        troubleCode.setSeverity(getStringFromRowAndCol(row, 5, formulaEvaluator));
        troubleCode.setDetailedDescription(getStringFromRowAndCol(row, 6, formulaEvaluator));

        // Upserts by codeId, so a second row with the same id replaces the first.
        realm.copyToRealmOrUpdate(troubleCode);
        realm.commitTransaction();
    }

    private void saveIconRowToRealm(Realm realm, Row row, FormulaEvaluator formulaEvaluator) {
        realm.beginTransaction();

        IconTroubleCode iconTroubleCode = new IconTroubleCode();
        iconTroubleCode.setIcon(getStringFromRowAndCol(row, 0, formulaEvaluator));
        // The code is the primary key, so a duplicate code keeps the icon from the later row.
        iconTroubleCode.setCode(getStringFromRowAndCol(row, 1, formulaEvaluator));

        realm.copyToRealmOrUpdate(iconTroubleCode);
        realm.commitTransaction();
    }

    /**
     * Only string results are read; a numeric cell such as 100 yields Const.STRING_EMPTY, not
     * "100".
     */
    private String getStringFromRowAndCol(Row row, int col, FormulaEvaluator formulaEvaluator) {
        String result = Const.STRING_EMPTY;
        Cell cell = row.getCell(col);
        CellValue cellValue = formulaEvaluator.evaluate(cell);
        if (cellValue != null) {
            if (cellValue.getCellType() == Cell.CELL_TYPE_STRING) {
                result = cellValue.getStringValue();
            }
        }
        return result;
    }

    /**
     * Only numeric results count, and they are rounded: 2.5 gives 3 and 2.4 gives 2; text or blank
     * cells give 0.
     */
    private int getIntFromRowAndCol(Row row, int col, FormulaEvaluator formulaEvaluator) {
        int result = 0;
        Cell cell = row.getCell(col);
        CellValue cellValue = formulaEvaluator.evaluate(cell);
        if (cellValue != null) {
            if (cellValue.getCellType() == Cell.CELL_TYPE_NUMERIC) {
                result = (int) Math.round(cellValue.getNumberValue());
            }
        }
        return result;
    }

    /**
     * Trims the input and matches it case-insensitively as a substring of the stored code, so
     * "p01" finds "P0100". The first match is returned, or null if none matches.
     */
    public ObdTroubleCode getTroubleCodeFromDB(String troubleCode) {
        return Realm.getDefaultInstance()
                .where(ObdTroubleCode.class)
                .contains("code", troubleCode.trim(), Case.INSENSITIVE)
                .findFirst();
    }

    /**
     * Uses the same substring match as getTroubleCodeFromDB and falls back to
     * Const.DEFAULT_ICON_SENSOR when no row matches.
     */
    public String getIconName(String troubleCode) {
        IconTroubleCode iconTroubleCode = Realm.getDefaultInstance()
                .where(IconTroubleCode.class)
                .contains("code", troubleCode.trim(), Case.INSENSITIVE)
                .findFirst();
        if (iconTroubleCode != null) {
            return iconTroubleCode.getIcon();
        }
        return Const.DEFAULT_ICON_SENSOR;
    }

    private class ReadExcelAsync extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The non-short-circuit & makes the icon workbook load even when the first import
            // fails; the result is true only if both succeed.
            return readExcelFile() & readIconMappingExcelFile();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The flag is written only after the work is done, so an interrupted import is retried
            // on the next init.
            if (result) {
                AppPreferences.setIsSetupDB(true);
                mListener.onInitCompleted(true);
            } else {
                AppPreferences.setIsSetupDB(false);
                mListener.onInitCompleted(false);
            }
        }
    }

    public interface DatabaseInitListener {

        void onInitCompleted(boolean result);

    }

}
