package com.welrozo.signmodule.app.documentdata;

/**
 * One field of a page as the document JSON gives it. fieldInput is not read from the JSON: the
 * document fills it in from my or the other signers' inputs.
 */
public class Fields {
    private String fieldPosition;
    private String name;
    private String group;
    private String prompt;
    private String signerRef;
    private boolean preFill;
    private boolean video;
    private int maxVideoSeconds;
    private int minVideoSeconds;
    private Kind kind;
    private ScreenPos screenPos;
    private FieldInput fieldInput;

    public String getFieldPosition() {
        return fieldPosition;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getSignerRef() {
        return signerRef;
    }

    public boolean isPreFill() {
        return preFill;
    }

    public boolean isVideo() {
        return video;
    }

    public int getMaxVideoSeconds() {
        return maxVideoSeconds;
    }

    public int getMinVideoSeconds() {
        return minVideoSeconds;
    }

    public Kind getKind() {
        return kind;
    }

    public ScreenPos getScreenPos() {
        return screenPos;
    }

    public FieldInput getFieldInput() {
        return fieldInput;
    }

    public void setFieldInput(FieldInput fieldInput) {
        this.fieldInput = fieldInput;
    }
}
