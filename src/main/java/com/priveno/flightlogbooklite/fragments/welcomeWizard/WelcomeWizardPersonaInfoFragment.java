/*
 * First welcome wizard step, collecting the pilot's name and e-mail. The getters return the field
 * text as typed, without trimming or checks, and need onCreateView to have run. The continue
 * button moves the WelcomeWizardActivity to page 1.
 */
package com.priveno.flightlogbooklite.fragments.welcomeWizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.WelcomeWizardActivity;

public class WelcomeWizardPersonaInfoFragment extends Fragment {

    private EditText pilotNameEt;
    private EditText pilotEmailEt;

    /**
     * A public no-argument constructor lets the system recreate the fragment.
     */
    public WelcomeWizardPersonaInfoFragment(){ }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_welcomewizard_personainfo, container, false);

        pilotNameEt = (EditText) contentView.findViewById(R.id.welcomeWizard_pilotName);
        pilotEmailEt = (EditText) contentView.findViewById(R.id.welcomeWizard_pilotEmail);

        contentView.findViewById(R.id.welcomeWizard_continueBtnOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exceptions from the cast or from setPage are dropped, which leaves the wizard on
                // this page.
                try{
                    ((WelcomeWizardActivity)getActivity()).setPage(1);
                }catch(Exception e){}
            }
        });

        return contentView;
    }

    public String getPilotName(){
        return pilotNameEt.getText().toString();
    }

    public String getPilotEmail(){
        return pilotEmailEt.getText().toString();
    }
}
