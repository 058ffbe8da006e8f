/*
 * Runs a two-step form that adds an aircraft model together with its first aircraft. A pager holds
 * two fragments and shows one step at a time. On each step the Next button checks that step's
 * fields against length limits, and against existing records through the model and aircraft
 * services. It then copies the accepted values into fields and either moves to step two or, on
 * step two, calls save(). save() creates the model first and uses its returned id for the
 * aircraft. The Previous button steps back and restores the step-one button labels.
 */
package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.components.NonSwipeableViewPager;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.fragments.NewAcModelDetailsFragment;
import com.priveno.flightlogbooklite.fragments.NewAcModelRegistrationFragment;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;

/**
 * New aircraft model activity implementation.
 */
public class NewAcModelActivity extends AppCompatActivity
{
	/**
	 * Must match the cases getItem handles: position 0 is the details step and any other position
	 * is the registration step.
	 */
	private static final int NUM_PAGES = 2;
	private NonSwipeableViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private Button nextBtn;
	private Button prevBtn;
	/**
	 * Replaced in instantiateItem by the fragment the pager actually attaches, so the getters
	 * called from the Next button read the fragments on screen.
	 */
	private NewAcModelDetailsFragment stepOne;
	private NewAcModelRegistrationFragment stepTwo;
	/**
	 * Values copied from the fragments when their step passes validation; save() reads these
	 * fields rather than the fragments.
	 */
	private String modelFullName;
	private String modelCode;
	private boolean multiEngine;
	private String aircraftRegistration;
	private String aircraftName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_acmodel);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Viewpager
		viewPager = (NonSwipeableViewPager) findViewById(R.id.newAcModel_viewPager);
		FragmentManager fm = getSupportFragmentManager();
		pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Instantiate fragments
		stepOne = new NewAcModelDetailsFragment();
		stepTwo = new NewAcModelRegistrationFragment();
		// Next button
		nextBtn = (Button) findViewById(R.id.newAcModel_nextBtn);
		// This listener uses prevBtn, which is assigned later in onCreate; that works because no
		// click can be handled before onCreate returns.
		nextBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int currentPage = viewPager.getCurrentItem();

				if (currentPage == 0)
				{
					modelFullName = stepOne.getModelFullName();
					// Check model full name
					if (modelFullName == null || modelFullName.isEmpty() || modelFullName.length() > 15)
					{
						Toast.makeText(NewAcModelActivity.this, R.string.message_modelFullname_field_notValid, Toast.LENGTH_LONG).show();
						return;
					}
					else if (AcModelsServiceImpl.getInstance().getByFullName(modelFullName) != null)
					{
						Toast.makeText(NewAcModelActivity.this, R.string.message_modelName_alreadyExists, Toast.LENGTH_LONG).show();
						return;
					}

					// The code follows the same pattern with a 6-character limit and a uniqueness
					// check through getByCode.
					modelCode = stepOne.getModelCode();
					// Check model code
					if (modelCode == null || modelCode.isEmpty() || modelCode.length() > 6)
					{
						Toast.makeText(NewAcModelActivity.this, R.string.message_modelCode_field_notValid, Toast.LENGTH_LONG).show();
						return;
					}
					else if (AcModelsServiceImpl.getInstance().getByCode(modelCode) != null)
					{
						Toast.makeText(NewAcModelActivity.this, R.string.message_modelCode_alreadyExists, Toast.LENGTH_LONG).show();
						return;
					}

					multiEngine = stepOne.isMultiEngine();

					// The labels change together with the page, so step two shows Previous and
					// Save.
					prevBtn.setText(R.string.btn_previous);
					nextBtn.setText(R.string.btn_save);
					viewPager.setCurrentItem(1);
				}
				else if (currentPage == 1)
				{
					aircraftRegistration = stepTwo.getAircraftRegistration();
					// Check aircraft registration
					if (aircraftRegistration == null || aircraftRegistration.isEmpty() || aircraftRegistration.length() > 10)
					{
						Toast.makeText(NewAcModelActivity.this, R.string.message_registration_field_notValid, Toast.LENGTH_LONG).show();
						return;
					}
					else if (AircraftsServiceImpl.getInstance().getByRegistration(aircraftRegistration) != null)
					{
						Toast.makeText(NewAcModelActivity.this, R.string.message_registration_alreadyExists, Toast.LENGTH_LONG).show();
						return;
					}

					aircraftName = stepTwo.getAircraftName();
					// Check aircraft name
					if (aircraftName.length() > 40)
					{
						Toast.makeText(NewAcModelActivity.this, R.string.message_name_field_tooLong, Toast.LENGTH_LONG).show();
						return;
					}

					// Reached only after the step-one values were accepted and every step-two
					// check has passed.
					save();
				}
			}
		});
		// Previous button
		prevBtn = (Button) findViewById(R.id.newAcModel_prevBtn);
		prevBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int currentPage = viewPager.getCurrentItem();
				if (currentPage == 1)
				{
					// Going back to step one blanks the Previous label again, matching the state
					// set at the end of onCreate.
					prevBtn.setText("");
					nextBtn.setText(R.string.btn_next);
				}
				viewPager.setCurrentItem(currentPage - 1);
			}
		});
		// Step one starts with an empty Previous label.
		prevBtn.setText("");
	}

	/**
	 * Create a new aircraft model and a new aircraft with the entered data
	 * and then save everything to the database.
	 */
	private void save()
	{
		AcModel model = new AcModel();
		model.setCode(modelCode);
		model.setFullName(modelFullName);
		model.setMultiEngine(multiEngine);
		// The model is inserted first because the aircraft needs the id that create returns.
		long modelId = AcModelsServiceImpl.getInstance().create(model);

		Aircraft aircraft = new Aircraft();
		// The model id is stored in its string form, so id 7 becomes "7".
		aircraft.setModelId("" + modelId);
		aircraft.setRegistration(aircraftRegistration);
		aircraft.setName(aircraftName);
		AircraftsServiceImpl.getInstance().create(aircraft);

		Toast.makeText(NewAcModelActivity.this, R.string.message_aircraft_add_success, Toast.LENGTH_SHORT).show();

		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Closes the form without saving; anything entered in either step is discarded.
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
	{
		public ScreenSlidePagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			return position == 0 ? stepOne : stepTwo;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// FragmentStatePagerAdapter returns a fragment it already holds or has restored from
			// saved state, and calls getItem only when it has none.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Keep the fields pointing at the fragments the pager actually shows, including restored ones.
			if (position == 0)
			{
				stepOne = (NewAcModelDetailsFragment) fragment;
			}
			else
			{
				stepTwo = (NewAcModelRegistrationFragment) fragment;
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			return NUM_PAGES;
		}
	}
}
