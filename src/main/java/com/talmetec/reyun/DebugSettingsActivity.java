/*
 * Shows a debug settings screen whose content stays hidden behind a modal password dialog until
 * the static flag in DebugScreenLock is set. The expected password is a decoded prefix followed by
 * today's date, formatted in the default locale. onCreate fills text fields and two-choice
 * spinners from DeviceInfo2's stored debug values, and the save button writes every one of them
 * back. Two spinners overwrite the key and host fields when picked. The rest of the screen is
 * read-only: device identifiers, app version, ContextHolder counters and ConfigStore values, plus
 * a box that looks up one ConfigStore key on request.
 */
package com.talmetec.reyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.config.ConfigStore;
import com.jh.xckp.vivo.R;
import com.device.info.DeviceInfo2;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.assets.config.Logger;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.sdk.init.bootstrap.StatsConfig;
import app.ui.helper.DebugScreenLock;
import app.lib.util.text.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class DebugSettingsActivity extends Activity {
    
    public Spinner modeSpinner;
    /**
     * Each of these spinners except type and unit is read as a two-way choice, index 0 or 1, both
     * when loading and when saving.
     */
    public Spinner typeSpinner, unitSpinner, optionSpinner, formatSpinner, levelSpinner, rateSpinner, sizeSpinner;
    public EditText codeInput,versionInput, keyInput, hostInput,nameInput;
    public EditText inputValue;
    public TextView resultText;

    /**
     * Assigned only when the screen starts locked, and made visible again by the unlock handler,
     * so it stays null when the screen opened already unlocked.
     */
    public View lockView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);
        // The dialog layout is inflated even when no dialog will be shown; passwordInput is final
        // so the positive-button listener can read what was typed.
        View dialogViewAbove = getLayoutInflater().inflate(R.layout.dialog_unlock, null);
        final EditText passwordInput = (EditText) dialogViewAbove.findViewById(R.id.unlock_password_input);
        boolean unlocked = DebugScreenLock.unlocked;
        if (!unlocked) {
            lockView = findViewById(R.id.debug_content);
            lockView.setVisibility(View.INVISIBLE);
            Locale locale = Locale.getDefault();
            // The password is a fixed prefix followed by the formatted current date.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 171), locale);
            // The date is formatted once here and captured by the listener, so the expected
            // password stays tied to the date when the screen opened, even if the day changes
            // while the dialog is up.
            final String format = simpleDateFormat.format(new Date());
            // Logs the formatted date after a decoded prefix, the same suffix that the password
            // check below expects.
            Logger.log(StringDecoder.decode(new byte[]{}, 224), StringDecryptor.decode(new byte[]{}, 130) + format);

            AlertDialog dialogTest = new AlertDialog.Builder(this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 185))
                    .setView(dialogViewAbove)
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 120), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setPositiveButton(StringDecryptor.decode(new byte[]{}, 101), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                // Writes false into a field declared on the dialog's superclass,
                                // named by the decoded string; a failure is only printed, and the
                                // password check below still runs.
                                Field field = dialog.getClass()
                                        .getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 181));
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Read at click time, so whatever is in the field when the button is
                            // pressed is what gets compared.
                            String entered = passwordInput.getText().toString();
                            // The match must be exact and case-sensitive against the decoded
                            // prefix plus the date captured above; on a mismatch only a toast is
                            // shown and the user can try again.
                            if (entered.equals(StringDecryptor.decode(new byte[]{}, 169) + format)) {
                                // Setting the static flag lets later onCreate calls in the same
                                // process skip this dialog entirely.
                                DebugScreenLock.unlocked = true;
                                lockView.setVisibility(View.VISIBLE);
                                try {
                                    // Only after a correct password is true written into a
                                    // superclass field named by another decoded string, just
                                    // before the dialog is dismissed.
                                    Field field = dialog.getClass()
                                            .getSuperclass().getDeclaredField(StringDecryptor.decode(new byte[]{}, 22));
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            } else {
                                Toast.makeText(DebugSettingsActivity.this,  StringDecryptor.decode(new byte[]{}, 148), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).create();
            // With cancelling off, back presses and outside touches do not close the dialog,
            // leaving its two buttons as the only way out; the negative one also finishes the
            // activity.
            dialogTest.setCancelable(false);
            dialogTest.show();
        }
        // Everything below runs whether or not the dialog is showing, so the fields are filled
        // behind the invisible content before the password is entered.
        codeInput = findViewById(R.id.code_input);

        codeInput.setText(DeviceInfo2.getDebugCode());
        versionInput = findViewById(R.id.version_input);

        versionInput.setText(DeviceInfo2.getDebugVersion());

        optionSpinner = findViewById(R.id.option_spinner);

        // The stored option selects index 0 only when it equals the decoded string, and index 1
        // otherwise. Save stores the selected item's text, so the stored value becomes that
        // spinner label. The getter must not return null, since equals is called on its result.
        if (DeviceInfo2.getDebugOption().equals(StringDecryptor.decode(new byte[]{}, 198))) {

            optionSpinner.setSelection(0);

        } else {

            optionSpinner.setSelection(1);
        }
        formatSpinner = findViewById(R.id.format_spinner);
        // Same two-way mapping for the format value against its own decoded string.
        if (DeviceInfo2.getDebugFormat().equals(StringDecryptor.decode(new byte[]{}, 130))) {
            formatSpinner.setSelection(0);
        } else {
            formatSpinner.setSelection(1);
        }

        nameInput = findViewById(R.id.name_input);
        nameInput.setText(DeviceInfo2.getDebugName());
        levelSpinner = findViewById(R.id.level_spinner);
        // Same two-way mapping for the level value.
        if (DeviceInfo2.getDebugLevel().equals(StringDecryptor.decode(new byte[]{}, 169))) {
            levelSpinner.setSelection(0);
        } else {
            levelSpinner.setSelection(1);
        }
        rateSpinner = findViewById(R.id.rate_spinner);
        // Same two-way mapping for the rate value.
        if (DeviceInfo2.getDebugRate().equals(StringDecryptor.decode(new byte[]{}, 233))) {
            rateSpinner.setSelection(0);
        } else {
            rateSpinner.setSelection(1);
        }
        sizeSpinner = findViewById(R.id.size_spinner);
        // Same two-way mapping for the size value.
        if (DeviceInfo2.getDebugSize().equals(StringDecryptor.decode(new byte[]{}, 27))) {
            sizeSpinner.setSelection(0);
        } else {
            sizeSpinner.setSelection(1);
        }
        keyInput = findViewById(R.id.key_input);
        keyInput.setText(DeviceInfo2.getDebugKey());
        typeSpinner = findViewById(R.id.type_spinner);

        // selected here, the first item is not reported at layout: the stored key and host stay until the user picks one
        typeSpinner.setSelection(0, false);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking an item replaces any typed key with that item's text; nothing is
                // persisted until Save is pressed.
                keyInput.setText(String.valueOf(typeSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        hostInput = findViewById(R.id.host_input);
        hostInput.setText(DeviceInfo2.getDebugHost());
        unitSpinner = findViewById(R.id.unit_spinner);

        // As with the type spinner, selecting without animation keeps the first item from being
        // reported at layout, so the stored host stays until the user picks one.
        unitSpinner.setSelection(0, false);
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking an item replaces any typed host with that item's text.
                hostInput.setText(String.valueOf(unitSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        modeSpinner = findViewById(R.id.mode_spinner);
        // Only a stored mode of 1 selects index 1; any other value selects index 0. Save stores
        // the selected position, so choosing index 1 makes the next opening take this branch.
        if (DeviceInfo2.getDebugMode() == 1) {
            modeSpinner.setSelection(1);
            // The config built here has reporting and stats disabled and fetching enabled; its log
            // flag is then pushed into the logger and ContextHolder. This happens only when the
            // screen opens, not when the mode is saved.
            StatsConfig.ConfigBuilder builder = new StatsConfig.ConfigBuilder();
            builder.disableReport();
            builder.setFetchEnabled(true);
            builder.disableStats();
            final StatsConfig config = builder.build();
            if (config != null)
                app.logging.Logger.getInstance().setDebugAll(config.isLogEnabled());
            ContextHolder.getInstance().setEnabled(config.isLogEnabled());
        } else {
            modeSpinner.setSelection(0);

        }
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is saved unconditionally and without validation, so an empty field
                // is stored as an empty string. The mode is saved as a position rather than as
                // text.
                DeviceInfo2.saveDebugCode(codeInput.getText().toString());
                DeviceInfo2.saveDebugVersion(versionInput.getText().toString());
                DeviceInfo2.saveDebugOption(optionSpinner.getSelectedItem().toString());
                DeviceInfo2.saveDebugFormat(formatSpinner.getSelectedItem().toString());
                DeviceInfo2.saveDebugName(nameInput.getText().toString());
                DeviceInfo2.saveDebugLevel(levelSpinner.getSelectedItem().toString());
                DeviceInfo2.saveDebugRate(rateSpinner.getSelectedItem().toString());
                DeviceInfo2.saveDebugSize(sizeSpinner.getSelectedItem().toString());
                DeviceInfo2.saveDebugKey(keyInput.getText().toString());
                DeviceInfo2.saveDebugHost(hostInput.getText().toString());
                DeviceInfo2.saveDebugMode(modeSpinner.getSelectedItemPosition());
                // The toast confirms the save only after all eleven writes have returned.
                Toast.makeText(DebugSettingsActivity.this, StringDecoder.decode(new byte[]{}, 225), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards any unsaved edits, because nothing is written here.
                finish();
            }
        });
        inputValue = findViewById(R.id.query_input);
        resultText = findViewById(R.id.query_result);
        findViewById(R.id.query_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is read from the query box on each press; appending an empty string
                // turns a null result into the text null rather than throwing.
                resultText.setText(ConfigStore.readValue(inputValue.getText().toString()) + "");
            }
        });
        ((TextView) findViewById(R.id.device_key_text)).setText(DeviceInfo2.getOrCreateDeviceKey());
        ((TextView) findViewById(R.id.hash_text)).setText(DeviceInfo2.getHashString());
        ((TextView) findViewById(R.id.cached_id_text)).setText(DeviceInfo2.getCachedId());
        ((TextView) findViewById(R.id.stored_device_id_text)).setText(DeviceInfo2.getDeviceIdFromStorage());
        ((TextView) findViewById(R.id.install_id_text)).setText(DeviceInfo2.getInstallId());
        ((TextView) findViewById(R.id.last_app_id_text)).setText(DeviceInfo2.getLastAppId());
        ((TextView) findViewById(R.id.context_key_text)).setText(DeviceInfo2.getAndroidId());
        ((TextView) findViewById(R.id.unique_id_text)).setText(DeviceInfo2.getAnalyticsChannel());
        ((TextView) findViewById(R.id.app_version_text)).setText(DeviceInfo2.getAppVersionName() +
                StringDecoder.decode(new byte[]{}, 134)  + DeviceInfo2.getAppVersionCode());
        ((TextView) findViewById(R.id.decrypted_text)).setText(DeviceInfo2.decryptString(StringDecoder.decode(new byte[]{}, 134), StringDecryptor.decode(new byte[]{}, 225)));

        ((TextView) findViewById(R.id.count_text)).setText(ContextHolder.getInstance().getCount() + "");
        ((TextView) findViewById(R.id.total_text)).setText(ContextHolder.getInstance().getTotal() + "");
        ((TextView) findViewById(R.id.config_value_text_1)).setText(ConfigStore.readValue(StringDecryptor.decode(new byte[]{}, 45)) + "");
        ((TextView) findViewById(R.id.config_value_text_2)).setText(ConfigStore.readValue(StringDecoder.decode(new byte[]{}, 56)) + "");
        ((TextView) findViewById(R.id.config_value_text_3)).setText(ConfigStore.readValue(StringDecryptor.decode(new byte[]{}, 183)) + "");
        ((TextView) findViewById(R.id.config_value_text_4)).setText(ConfigStore.readValue(StringDecoder.decode(new byte[]{}, 26)) + "");
        ((TextView) findViewById(R.id.config_value_text_5)).setText(ConfigStore.readValue(StringDecryptor.decode(new byte[]{}, 51)) + "");
        ((TextView) findViewById(R.id.config_value_text_6)).setText(ConfigStore.readValue(StringDecoder.decode(new byte[]{}, 15)) + "");
        ((TextView) findViewById(R.id.config_value_text_7)).setText(ConfigStore.readValue(StringDecoder.decode(new byte[]{}, 131)) + "");
        ((TextView) findViewById(R.id.config_value_text_8)).setText(ConfigStore.readValue(StringDecoder.decode(new byte[]{}, 17)) + "");
        ((TextView) findViewById(R.id.config_value_text_9)).setText(ConfigStore.readValue(StringDecoder.decode(new byte[]{}, 194)) + "");
        ((TextView) findViewById(R.id.config_value_text_10)).setText(ConfigStore.readValue(StringDecoder.decode(new byte[]{}, 145)) + "");
        ((TextView) findViewById(R.id.config_value_text_11)).setText(ConfigStore.readValue(StringDecryptor.decode(new byte[]{}, 134)) + "");
        ((TextView) findViewById(R.id.config_value_text_12)).setText(ConfigStore.readValue(StringDecoder.decode(new byte[]{}, 47)) + "");
    }
}
