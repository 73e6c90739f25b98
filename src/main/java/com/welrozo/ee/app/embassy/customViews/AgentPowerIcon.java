/*
 * An image view that picks its drawable from the icon key of an agent power section. Callers pass
 * a section to setIconResource, which maps each known key to a drawable and falls back to the law
 * drawable for a null section or an unrecognised key.
 */
package com.welrozo.ee.app.embassy.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection;

public class AgentPowerIcon extends AppCompatImageView {
    public AgentPowerIcon(Context context) {
        super(context);
    }

    public AgentPowerIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgentPowerIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Matching is exact and case-sensitive, so "Bank" takes the default branch. The icon key must
     * not be null, since switching on a null String throws NullPointerException.
     */
    public void setIconResource(AgentPowerSection agentPowerSection) {

        if(agentPowerSection==null){
            setImageResource(R.drawable.law);
            return;
        }
        switch (agentPowerSection.getIcon()) {
            case "full":
                setImageResource(R.drawable.full_poa);
                break;
            case "property":
                setImageResource(R.drawable.property);
                break;
            case "bank":
                setImageResource(R.drawable.bank);
                break;
            case "user":
                setImageResource(R.drawable.user);
                break;
            case "insurance":
                setImageResource(R.drawable.insurance);
                break;
            case "company":
                setImageResource(R.drawable.company);
                break;
            case "minor":
                setImageResource(R.drawable.minor);
                break;
            case "law":
                setImageResource(R.drawable.law);
                break;
            case "management":
                setImageResource(R.drawable.management);
                break;
            case "revocation":
                setImageResource(R.drawable.revocation);
                break;
            case "intellectual":
                setImageResource(R.drawable.intellectual);
                break;
            // The "own" key uses the add_green drawable rather than one named after the key.
            case "own":
                setImageResource(R.drawable.add_green);
                break;
            // Unknown keys show the same drawable as a missing section.
            default:
                setImageResource(R.drawable.law);
                break;
        }
    }
}
