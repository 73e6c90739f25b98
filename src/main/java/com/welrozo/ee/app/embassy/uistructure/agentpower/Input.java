/*
 * Models one agent power input: its id, name, type, selection state, a field list and a Form, plus
 * a uId used when converting to the active-power model. getClone makes a copy for separate
 * editing, and getInputForActivePowers builds the activeagentpower Input from the form's fields.
 */
package com.welrozo.ee.app.embassy.uistructure.agentpower;

import com.welrozo.ee.app.embassy.uistructure.Form;
import com.welrozo.ee.app.embassy.uistructure.FormField;
import com.welrozo.ee.models.ee.forminput.activeagentpower.Field;

import java.util.ArrayList;
import java.util.List;

public class Input {
    private String id;
    private String name;
    private String type;
    private List<FormField> fields = new ArrayList<>();
    private boolean selected;
    private Form form;
    private String uId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FormField> getFields() {
        return fields;
    }

    public void setFields(List<FormField> fields) {
        this.fields = fields;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * Copies the Form and each FormField through their own getClone instead of sharing the lists.
     * form must be non-null. uId is not copied, so the clone's uId stays null.
     */
    public Input getClone(){
        Input c  = new Input();
        c.setId(this.getId());
        c.setName(this.getName());
        c.setType(this.getType());
        c.setSelected(this.isSelected());
        c.setFields(new ArrayList<>());
        c.setForm(this.getForm().getClone());
        for(FormField f: this.fields){
            c.getFields().add(f.getClone());
        }
        return c;
    }




    /**
     * Uses uId rather than id as the result's id. It converts the form's fields, not this object's
     * fields list, each through getForActiveAgentPower and in form order, so form must be set.
     */
    public com.welrozo.ee.models.ee.forminput.activeagentpower.Input getInputForActivePowers() {
        com.welrozo.ee.models.ee.forminput.activeagentpower.Input v = new com.welrozo.ee.models.ee.forminput.activeagentpower.Input();
        v.setId(this.getuId());
        List<Field> activeFields = new ArrayList<>();
        for (FormField f : form.getFormFields()) {
            activeFields.add(f.getForActiveAgentPower());
        }
        v.setFields(activeFields);
        return v;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
