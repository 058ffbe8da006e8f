/*
 * A seven-page wizard that collects one new flight log entry, builds an Event from it and saves it
 * through the events service. On creation it picks a prefill mode from the last logged flight and
 * the pilot's home base, and stores candidate airports, aircraft and pilot name in fields that
 * callers read through the public getters. The Next handler copies each page's fragment values
 * into the activity's fields, validates them, and only then advances. Before later pages are shown
 * it pushes derived data to them: duration, info box values and a draft entity. Previous steps
 * back and adjusts the button labels, and the Next press on the last page assembles and saves the
 * Event.
 */
package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.fragments.NewFlightAircraftFragment;
import com.priveno.flightlogbooklite.fragments.NewFlightArrivalFragment;
import com.priveno.flightlogbooklite.fragments.NewFlightDateFragment;
import com.priveno.flightlogbooklite.fragments.NewFlightDepartureFragment;
import com.priveno.flightlogbooklite.fragments.NewFlightOperationalFragment;
import com.priveno.flightlogbooklite.fragments.NewFlightRemarksFragment;
import com.priveno.flightlogbooklite.fragments.NewFlightTypeFragment;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

public class NewFlightActivity extends AppCompatActivity {

	// --------------------------------------------------------------------------------------------
	private static final int NUM_PAGES=7;
    
	private NonSwipeableViewPager viewPager;

	private PagerAdapter pagerAdapter;

	private Button prevBtn;
	private Button nextBtn;

	private EventsService eventsService;
	
	/**
	 * Read once in onCreate and may be null, which selects the no-prefill path; only the reverse
	 * prefill reads its places, ids and pilot name.
	 */
	private Event lastFlight;
	private Airport homeBase;
	
	/**
	 * True only after setUpReverse; cancelPrefill clears it, and isUnderPrefill exposes it.
	 */
	private boolean underPrefill;
	
	// --------------------------------------------------------------------------------------------
	private Airport departureAirport;
	/**
	 * Both airports may be preset by prefill, then are overwritten by the step fragments when Next
	 * is pressed on pages 1 and 2.
	 */
	private Airport arrivalAirport;
	private AcModel acModel;
	private Aircraft aircraft;
	
	private String namePic;
	private boolean multiPilot;
	
	/**
	 * Set from step five; these boxed values are unboxed when compared against the event length
	 * and copied into the Event as entered.
	 */
	private Long nightTime;
	private Long ifrTime;
	
	/**
	 * Each flag decides whether its time category gets the whole event length or zero in
	 * getEntity.
	 */
	private boolean picTime;
	private boolean copilotTime;
	private boolean dualTime;
	private boolean instructorTime;
	
	/**
	 * Takeoff and landing counts from step six, copied unchanged into the Event.
	 */
	private int dayTakeOff;
	private int nightTakeOff;
	private int dayLanding;
	private int nightLanding;
	
	private String remarks;
	
	/**
	 * Taken from steps one to three; the event length is always recomputed from departureTime and
	 * arrivalTime rather than stored.
	 */
	private long logDate;
	private long departureTime;
	private long arrivalTime;
	
	// --------------------------------------------------------------------------------------------
	private NewFlightDateFragment stepOne;
	private NewFlightDepartureFragment stepTwo;
	private NewFlightArrivalFragment stepThree;
	private NewFlightAircraftFragment stepFour;
	private NewFlightTypeFragment stepFive;
	private NewFlightOperationalFragment stepSix;
	private NewFlightRemarksFragment stepSeven;

	// --------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_flight);
		
		// The home button is handled in onOptionsItemSelected, which closes the wizard without
		// saving.
		getSupportActionBar().setHomeButtonEnabled(true);
		
		eventsService = EventsServiceImpl.getInstance();

		viewPager = (NonSwipeableViewPager) findViewById(R.id.newFlight_viewPager);
		FragmentManager fm = getSupportFragmentManager();
        // getItem reads the step fields when the pager requests a page, not at construction.
        pagerAdapter = new ScreenSlidePagerAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		
		lastFlight = SystemSettings.getInstance().getLastFlight();
		
		//
		// Prefill flow:
		//
		// 1) No last flight
		//	  --> No prefill
		// 2) Last flight is recent (3 days)
		//	a) Pilot base is the arrival place of the last flight
		//	   --> Base prefill
		//	b) else (or no pilot base)
		//	   --> Reverse prefill
		// 3) Last flight is not recent
		//	a) Pilot base set
		//	   --> Base prefill
		//	b) else
		//	   --> No prefill
		
		homeBase = PersonalInfoSettings.getInstance().getPilotBase();
		// Example: a last flight logged yesterday that arrived at the base's ICAO leads to base
		// prefill; one that arrived elsewhere leads to reverse prefill.
		if (lastFlight == null) {
			setUpNoPrefill();
		} else {
			// Older flights are ignored for reversal; only the home base can then preset the
			// departure.
			if (NewTimeUtils.isRecentEvent_3_DAYS(lastFlight.getLogDate())) {
				if (homeBase != null) {
					// The last flight's arrival place is compared as a string against the base's
					// ICAO code.
					if (lastFlight.getArrPlace().equals(homeBase.getIcao())) {
						setUpDepartureFromBase();
					} else {
						setUpReverse();
					}
				} else {
					setUpReverse();
				}
			} else { // !isRecentEvent_3_DAYS(...)
				if (homeBase != null) {
					setUpDepartureFromBase();
				} else {
					setUpNoPrefill();
				}
			}
		}
		
		// Created once and kept in fields; instantiateItem swaps in any instance the pager
		// restores, so the Next handler reads values from the same instances the pager shows.
		stepOne = new NewFlightDateFragment();
		stepTwo = new NewFlightDepartureFragment();
		stepThree= new NewFlightArrivalFragment();
		stepFour = new NewFlightAircraftFragment();
		stepFive = new NewFlightTypeFragment();
		stepSix = new NewFlightOperationalFragment();
		stepSeven = new NewFlightRemarksFragment();
		
		nextBtn = (Button) findViewById(R.id.newFlight_nextBtn);
		nextBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Each branch reads the fragment of the page being left, so the fields hold only
				// values from pages already passed.
				int page = viewPager.getCurrentItem();
				if (page == 0) {
					logDate = stepOne.getLogDate();
					// Previous is blank on the first page, so it gets its label once the user
					// moves past it.
					prevBtn.setText(R.string.btn_previous);
					viewPager.setCurrentItem(1);
				} else if (page == 1) {
					departureAirport = stepTwo.getDepartureAirport();
					// A missing airport shows an error and keeps the pager on this page; the time
					// is read only after the airport passes.
					if (departureAirport == null) {
						Toast.makeText(NewFlightActivity.this, R.string.message_basicFormError, Toast.LENGTH_SHORT).show();
					} else {
						departureTime = stepTwo.getDepartureTime();
						viewPager.setCurrentItem(2);
					}
				} else if (page == 2) {
					arrivalAirport = stepThree.getArrivalAirport();
					if (arrivalAirport == null) {
						Toast.makeText(NewFlightActivity.this, R.string.message_basicFormError, Toast.LENGTH_SHORT).show();
					} else {
						arrivalTime = stepThree.getArrivalTime();
						viewPager.setCurrentItem(3);
					}
				} else if (page == 3) {
					acModel = stepFour.getAcModel();
					aircraft = stepFour.getAircraft();
					// Both model and registration are required before the duration-dependent pages
					// can be prepared.
					if (acModel == null || aircraft == null) {
						Toast.makeText(NewFlightActivity.this, R.string.message_basicFormError, Toast.LENGTH_SHORT).show();
					} else {
						updateFlightInfoBox();
						// Step five receives the duration between the departure and arrival times
						// gathered on pages 1 and 2.
						stepFive.setEventDuration(NewTimeUtils.getDuration(departureTime, arrivalTime));
						// Detaching and reattaching rebuilds the fragment's view so it shows the
						// duration just set.
						getSupportFragmentManager().beginTransaction().detach(stepFive).attach(stepFive).commit();
						viewPager.setCurrentItem(4);
					}
				} else if (page == 4) {
					nightTime = stepFive.getNightTime();
					ifrTime = stepFive.getIfrTime();
					picTime = stepFive.isPilotInCommandTime();
					copilotTime = stepFive.isCoPilotTime();
					dualTime = stepFive.isDualTime();
					instructorTime = stepFive.isInstructorTime();
					
					// Night & IFR times cannot be higher than event duration
					if (nightTime > getEventLenght()) {
						Toast.makeText(NewFlightActivity.this, R.string.message_nightTimeField_notValid_short, Toast.LENGTH_SHORT).show();
					} else if (ifrTime > getEventLenght()) {
						Toast.makeText(NewFlightActivity.this, R.string.message_ifrTimeField_notValid_short, Toast.LENGTH_SHORT).show();
					} else {
						viewPager.setCurrentItem(5);
					}
				} else if (page == 5) {
					namePic = stepSix.getNamePic();
					multiPilot = stepSix.isMultiPilot();
					dayTakeOff = stepSix.getDayTakeoff();
					nightTakeOff = stepSix.getNightTakeoff();
					dayLanding = stepSix.getDayLanding();
					nightLanding = stepSix.getNightLanding();
					
					// The next press on the last page saves, so the label switches here and
					// Previous restores it.
					nextBtn.setText(R.string.btn_save);
					
					// The draft entity is built before remarks are read, so it carries whatever
					// the remarks field held at this point.
					stepSeven.setEntity(getEntity());
					stepSeven.setAdditionalEntities(departureAirport, arrivalAirport, acModel, aircraft);
					// Same rebuild as for step five, so the remarks page shows the new draft.
					getSupportFragmentManager().beginTransaction().detach(stepSeven).attach(stepSeven).commit();
					viewPager.setCurrentItem(6);
				} else if (page == 6) {
					// Remarks are read last, right before getEntity is called again inside save.
					remarks = stepSeven.getRemarks();
					save();
				}
			}
		});
		
		prevBtn = (Button) findViewById(R.id.newFlight_prevBtn);
		prevBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				int page = viewPager.getCurrentItem();
				// Leaving page 1 returns to the first page, where Previous has no label; leaving
				// page 6 undoes the Save label.
				if (page == 1) {
					prevBtn.setText("");
				} else if (page == 6) {
					nextBtn.setText(R.string.btn_next);
				}
				viewPager.setCurrentItem(page-1);
			}
		});
		
		// No previous button text on the first page
		prevBtn.setText("");
		
		// After the popup is shown the flag is cleared, so later openings of the wizard skip it.
		if (AppearanceSettings.getInstance().isUTCpreferredFormat() && PopupDisplaySettings.getInstance().isUTCPopUpToBeShown()) {
			inflateUTCPopUp();
			PopupDisplaySettings.getInstance().setUTCPopUpToBeShown(false);
		}
		
	}
	
	/**
	 * Steps five and six receive the same date, airports and times so both can show the same
	 * flight summary.
	 */
	private void updateFlightInfoBox() {
		stepFive.registerFlightInfoBox(departureAirport,departureTime,arrivalAirport,arrivalTime,logDate);
		stepSix.registerFlightInfoBox(departureAirport,departureTime,arrivalAirport,arrivalTime,logDate);
	}

	// --------------------------------------------------------------------------------------------	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button finishes the activity without saving; any other item goes to the default
		// handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * On failure the activity stays open with the user's entries kept, so Save can be pressed
	 * again.
	 */
	private void save() {
		Event entity = getEntity();
		if (eventsService.create(entity)) {
			Toast.makeText(ApplicationContext.get(), R.string.message_flight_add_success, Toast.LENGTH_SHORT).show();
			// Every 10 logs, tell how many logs are left out of 80
			int logsNum=EventsServiceImpl.getInstance().getAllPastExcluded().size();
			// Example: 30 logs gives 30 % 10 == 0 and 30 < 80, so the dialog reports 50 left; 85
			// logs skips the dialog and finishes.
			if (logsNum % 10 == 0) {
				if (logsNum < 80) {
					String message = getString(R.string.message_logsLeft_partOne)+" "+(80-logsNum)+" "+getString(R.string.message_logsLeft_partTwo);
					// The dialog cannot be cancelled, so the activity finishes only through its
					// button.
					new AlertDialog.Builder(this)
					.setMessage(message)
					.setTitle(R.string.message_flight_add_success)
					.setCancelable(false)
					.setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					}).show();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			Toast.makeText(ApplicationContext.get(), R.string.message_flight_add_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requires the departure and arrival airports, model and aircraft to be non-null; callers
	 * reach it only after pages 1 to 3 validated them.
	 */
	private Event getEntity() {
		Event e = new Event();
		
		// Computed once and reused for every time category below.
		Long eventLenght = getEventLenght();
		
		e.setLogDate(logDate);
		// Every entry built here gets type 0.
		e.setType(0);
		e.setDepPlace(departureAirport.getIcao());
		e.setDepTime(departureTime);
		e.setArrPlace(arrivalAirport.getIcao());
		e.setArrTime(arrivalTime);
		e.setLength(eventLenght);
		e.setAcModelId(acModel.getId());
		e.setAircraftId(aircraft.getId());
		// Engine time goes wholly to one category by the model: a multi-engine model gets the full
		// length as multi-engine time and zero single-engine time.
		if (acModel.isMultiEngine()) {
			e.setMultiEngineTime(eventLenght);
			e.setSingleEngineTime(Long.valueOf("0"));
		} else {
			e.setMultiEngineTime(Long.valueOf("0"));
			e.setSingleEngineTime(eventLenght);
		}
		
		// Night and IFR times were checked on page 4 against this same length.
		e.setNightTime(nightTime);
		e.setIfrTime(ifrTime);
		
		if (picTime) 
			e.setPicTime(eventLenght);
		else
			e.setPicTime(Long.valueOf("0"));
		if (copilotTime)
			e.setCoPilotTime(eventLenght);
		else
			e.setCoPilotTime(Long.valueOf("0"));
		if (dualTime)
			e.setDualtTime(eventLenght);
		else
			e.setDualtTime(Long.valueOf("0"));
		if (instructorTime)
			e.setInstructorTime(eventLenght);
		else
			e.setInstructorTime(Long.valueOf("0"));
		
		e.setNamePic(namePic);
		
		// Pilot time likewise goes wholly to multi-pilot or single-pilot time.
		if (multiPilot) {
			e.setMultiPilotTime(eventLenght);
			e.setSinglePilotTime(Long.valueOf("0"));
		} else {
			e.setSinglePilotTime(eventLenght);
			e.setMultiPilotTime(Long.valueOf("0"));
		}
		
		e.setTakeoffDay(dayTakeOff);
		e.setTakeoffNight(nightTakeOff);
		e.setLandingDay(dayLanding);
		e.setLandingNight(nightLanding);
		
		e.setRemarks(remarks);
		
		return e;
	}
	
	// --------------------------------------------------------------------------------------------
	// --------------------------------------------------------------------------------------------
	
	private void setUpNoPrefill() {
		underPrefill = false;
	}
	
	/**
	 * Only the departure is preset; the entry is not marked as under prefill.
	 */
	private void setUpDepartureFromBase() {
		underPrefill = false;
		departureAirport = homeBase;
	}

	/**
	 * Reverses the last flight: a flight from A to B yields a departure at B and an arrival at A,
	 * with the same pilot name, model and aircraft.
	 */
	private void setUpReverse() {
		underPrefill = true;
		departureAirport = AirportsServiceImpl.getInstance().getByIcao(lastFlight.getArrPlace());
		arrivalAirport = AirportsServiceImpl.getInstance().getByIcao(lastFlight.getDepPlace());
		namePic = lastFlight.getNamePic();
		acModel = AcModelsServiceImpl.getInstance().getById(lastFlight.getAcModelId().longValue());
		aircraft = AircraftsServiceImpl.getInstance().getById(lastFlight.getAircraftId());
	}
	
	/**
	 * Clears the arrival, pilot name and aircraft while keeping the departure airport and model
	 * from the prefill.
	 */
	public void cancelPrefill() {
		underPrefill = false;
		arrivalAirport = null;
		namePic = null;
		aircraft = null;
	}

	public boolean isUnderPrefill() {
		return underPrefill;
	}

	// --------------------------------------------------------------------------------------------
	// --------------------------------------------------------------------------------------------
	
	public Airport getDepartureAirport() {
		return departureAirport;
	}

	public Airport getArrivalAirport() {
		return arrivalAirport;
	}

	public AcModel getAcModel() {
		return acModel;
	}

	public Aircraft getAircraft() {
		return aircraft;
	}

	public String getNamePic() {
		return namePic;
	}

	/**
	 * Recomputed on every call from the current times, so it follows any later change to them.
	 */
	public Long getEventLenght() {
		return NewTimeUtils.getDuration(departureTime,arrivalTime);
	}

	// --------------------------------------------------------------------------------------------
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// Any position beyond 5 returns the remarks step.
			if (position == 0) {
				return stepOne;
			} else if (position == 1) {
				return stepTwo;
			} else if (position == 2) {
				return stepThree;
			} else if (position == 3) {
				return stepFour;
			} else if (position == 4) {
				return stepFive;
			} else if(position == 5) {
				return stepSix;
			} else {
				return stepSeven;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return a fragment instance it already holds rather than calling
			// getItem, so the cast below must follow the same position order as getItem.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			if (position == 0) {
				stepOne = (NewFlightDateFragment) f;
			} else if (position == 1) {
				stepTwo = (NewFlightDepartureFragment) f;
			} else if (position == 2) {
				stepThree = (NewFlightArrivalFragment) f;
			} else if (position == 3) {
				stepFour = (NewFlightAircraftFragment) f;
			} else if (position == 4) {
				stepFive = (NewFlightTypeFragment) f;
			} else if (position == 5) {
				stepSix = (NewFlightOperationalFragment) f;
			} else {
				stepSeven = (NewFlightRemarksFragment) f;
			}
			return f;
		}

		@Override
		public int getCount() {
			// Matches the seven branches in getItem and instantiateItem.
			return NUM_PAGES;
		}
	}
	
	/** UTC PopUp */
	private void inflateUTCPopUp() {
		// Informational only: the button just dismisses the dialog and the wizard continues.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setMessage(R.string.infopopup_message_utcPopUp)
		.setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}

}
