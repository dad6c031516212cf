/*
 * Takes a preset name from a text field and, on save, stores the recording session's current
 * settings under that name with the session's editor type, then closes the screen. The base
 * class's editor-type check runs only when the launching intent asks for it.
 */
package nz.co.zenmeto.genie.activity.preset;

import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.data.preset.PresetsManager;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.view.text.TypefaceEditText;

/**
 * Names the current setup and saves it as a user created preset.
 */
public class CreateNewPresetActivity extends SyrpBaseActivity
{
    private TypefaceEditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_preset);

        nameInput = findById(R.id.activity_create_preset_name);
        findById(R.id.activity_create_preset_save_button).setOnClickListener(v -> savePreset());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.save_new_preset);
    }

    @Override
    protected boolean needCheckUiEditorType()
    {
        // Defaults to false, so a launch without the extra skips the check.
        return getIntent().getBooleanExtra(Constants.INTENT_EXTRA_NEED_CHECK_UI_EDITOR_TYPE, false);
    }

    /**
     * An empty name is refused and the screen stays open for another try.
     */
    private void savePreset()
    {
        // Only a zero-length name is refused; a name made of spaces passes as typed.
        if (nameInput.length() == 0)
        {
            Snackbar.make(nameInput, R.string.preset_name_empty, Snackbar.LENGTH_LONG).show();
            return;
        }

        RecordingSession recordingSession = RecordingSession.getInstance();
        // The session's own editor type is passed with it, so the preset is saved for the editor
        // the session is in.
        PresetsManager.getInstance().saveAsUserPreset(recordingSession, recordingSession.getUIEditorType(), nameInput.getText().toString());
        // The screen closes as soon as the save call returns.
        finish();
    }
}
