/*
 * Holds capture options: a processing mode plus torch, preview, auto-crop and auto-rotate flags.
 * The flags start false and the mode starts as ProcessingMode.Default. The mode can only be set,
 * and is read back only through isCaptureMode.
 */
package com.norrilin.acuantmobilesdk.internal.settings;

import com.norrilin.acuantmobilesdk.models.ProcessingMode;

public class CaptureSettings {
    private ProcessingMode mode;
    private boolean torch;
    private boolean preview;
    private boolean autoCrop;
    private boolean autoRotate;

    public CaptureSettings()
    {
        mode = ProcessingMode.Default;
    }

    public void setMode(ProcessingMode mode)
    {
        this.mode = mode;
    }

    public void setTorch(boolean torch)
    {
        this.torch = torch;
    }

    public boolean isTorch() { return torch; }

    public void setPreview(boolean preview)
    {
        this.preview = preview;
    }

    public boolean isPreview() { return preview; }

    public void setAutoCrop(boolean autoCrop)
    {
        this.autoCrop = autoCrop;
    }

    public boolean isAutoCrop() { return autoCrop; }

    public void setAutoRotate(boolean autoRotate)
    {
        this.autoRotate = autoRotate;
    }

    public boolean isAutoRotate() { return autoRotate; }


    /**
     * True for the Default and DataCapture modes and false for every other mode, including a null
     * passed to setMode.
     */
    public boolean isCaptureMode()
    {
        return mode == ProcessingMode.Default || mode == ProcessingMode.DataCapture;
    }
}
