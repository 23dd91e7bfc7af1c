/*
 * Loads car-park data for a map screen. callAPIGetVacancy asks NetworkManager for vacancy JSON and
 * parses it into CarParkMapData, then builds a CarParkResponse from the car-park section of the
 * application's Version and publishes it. Map transformations derive the title, hours, info rows,
 * terms rows and tab items from that response. createCarParkMarker joins the response's markers
 * with the vacancy data by eParking id into icon generators published through
 * customIconGeneratorItems. isAddedMarker is reset on each load and set once markers are built, so
 * markers are rebuilt once per load.
 */
package com.fenbetec.elementsent.carpark.viewmodel;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.android.gms.maps.model.LatLng;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.carpark.adapter.CarParkAdapter;
import com.fenbetec.elementsent.carpark.datamodel.CarParkMapData;
import com.fenbetec.elementsent.carpark.uicomponent.CustomIconGenerator;
import com.fenbetec.elementsent.carpark.view.CarParkFragment;
import com.fenbetec.elementsent.carpark.view.CarParkPagerFragment;
import com.fenbetec.elementsent.model.CarParkResponse;
import com.fenbetec.elementsent.model.Version;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CarParkViewModel extends AndroidViewModel {

    private static final String TAG = CarParkViewModel.class.getSimpleName();
    private final MutableLiveData<CarParkResponse> carParkResponse = new MutableLiveData<>();
    public LiveData<String> businessTitle;
    public LiveData<String> businessHours;
    public LiveData<List<CarParkAdapter.CarParkItemBinder.CarParkItem>> carParkItemList;
    public LiveData<List<CarParkAdapter.CarParkTAC>> carParkTACList;
    public MutableLiveData<Boolean> isAddedMarker = new MutableLiveData<>();
    /**
     * Published marker generators; holds null until the first marker build, so getCarParkMarker
     * can return null before then.
     */
    public MutableLiveData<ArrayList<CustomIconGenerator>> customIconGeneratorItems = new MutableLiveData<>();
    /**
     * One backing list reused across loads: it is cleared, refilled and set into
     * customIconGeneratorItems each time, so observers always receive this same list instance.
     */
    private ArrayList<CustomIconGenerator> customIconGenerators = new ArrayList<>();
    public LiveData<List<CarParkPagerFragment.CarParkTabItem>> carParkTabItemList;
    public LiveData<Boolean> enable_octopus_link;
    public LiveData<String> octopus_link;
    public LiveData<Boolean> enable_ev_charge;
    public LiveData<String> ev_charge_link;
    
    /**
     * Returns the car-park section of the Version held by the application, or null when no Version
     * is loaded yet. The cast requires the application context to be an ElementsApplication.
     */
    public static Version.CarPark getCarparkData(Context context) {
        ElementsApplication appContext = (ElementsApplication) context.getApplicationContext();
        if (appContext != null && appContext.getVersion() != null) {
            return appContext.getVersion().getCarPark();
        }
        return null;
    }

    public CarParkViewModel(Application application) {
        super(application);
        businessTitle = Transformations.map(carParkResponse, input -> input.business_title);
        businessHours = Transformations.map(carParkResponse, input -> input.business_hours);
        // One row per businessInfo entry, in order; business hours are exposed only through
        // businessHours, not as a row here.
        carParkItemList = Transformations.map(carParkResponse, input -> {
            List<CarParkAdapter.CarParkItemBinder.CarParkItem> carParkItems = new ArrayList<>();
            ArrayList<CarParkResponse.Info> businessInfo = input.businessInfo;
            for (CarParkResponse.Info value: businessInfo) {
                CarParkAdapter.CarParkItemBinder.CarParkItem carParkItem =
                        new CarParkAdapter.CarParkItemBinder.CarParkItem(value.title, value.message);
                carParkItems.add(carParkItem);
            }
            return carParkItems;
        });
        // Yields zero or one terms row: the text with an empty title when it is non-null and
        // non-empty, otherwise an empty list.
        carParkTACList = Transformations.map(carParkResponse, input -> {
            List<CarParkAdapter.CarParkTAC> carParkTACs = new ArrayList<>();
            String termsAndConditions = input.termsAndConditions;
            if (termsAndConditions != null && !termsAndConditions.isEmpty()) {
                CarParkAdapter.CarParkTAC carParkTAC = new CarParkAdapter.CarParkTAC("", termsAndConditions);
                carParkTACs.add(carParkTAC);
            }
            return carParkTACs;
        });
        // One tab item per businessTabInfo entry, copying title, content, subtitle, sub-content
        // and terms; null or empty tab info gives an empty list.
        carParkTabItemList = Transformations.map(carParkResponse, input -> {
            List<CarParkPagerFragment.CarParkTabItem> carParkTabItems = new ArrayList<>();
            if (input.businessTabInfo != null && !input.businessTabInfo.isEmpty()) {
                ArrayList<CarParkResponse.TabInfo> businessTabInfo = input.businessTabInfo;
                for (CarParkResponse.TabInfo value: businessTabInfo) {
                    CarParkPagerFragment.CarParkTabItem carParkTabItem =
                            new CarParkPagerFragment.CarParkTabItem(value.title, value.content,
                                    value.subtitle, value.subContent, value.termsAndConditions);
                    carParkTabItems.add(carParkTabItem);
                }
            }
            return carParkTabItems;
        });
    }

    /**
     * Returns at once; the response and markers are set later from the network success callback.
     */
    public void loadData(Context context) {
        callAPIGetVacancy(context);
    }

    /**
     * Runs after a successful vacancy call. The response is built from the Version's car-park
     * section, not from the vacancy JSON; the vacancy data only supplies the number on each
     * marker. With no car-park section it shows a toast and leaves the previous response and
     * markers unchanged.
     */
    private void loadXMLCarParkData(Context context, CarParkMapData carParkMapData) {
        Version.CarPark carParkData = getCarparkData(context);
        if (carParkData != null) {
            this.carParkResponse.setValue(CarParkResponse.create(context, carParkData));
            // Resetting the flag before createCarParkMarker is what allows each load to rebuild
            // markers; without it only the first load would produce them.
            isAddedMarker.setValue(false);
            Logger.Rlog().i(TAG, "loadXMLCarParkData");
            createCarParkMarker(context,
                    this.carParkResponse.getValue().carParkMarker, carParkMapData);
        } else {
            Toast.makeText(context, "API not returning car park data!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public ArrayList<CustomIconGenerator> getCarParkMarker() {
        return customIconGeneratorItems.getValue();
    }

    /**
     * Does nothing and returns the previous list when the flag is null or true. When
     * carParkMapData is null, the list is cleared and published empty, so no markers appear for
     * that load.
     */
    private ArrayList<CustomIconGenerator> createCarParkMarker(
            Context context, ArrayList<CarParkResponse.CarParkMarker> mMarkerArrayList,
            CarParkMapData carParkMapData) {

        if (isAddedMarker.getValue() != null && !isAddedMarker.getValue()) {
            isAddedMarker.setValue(true);
            customIconGenerators.clear();

            if (carParkMapData != null) {
                List<CarParkMapData.CarPark> carPark_list = carParkMapData.getCar_park();
                for (CarParkResponse.CarParkMarker carParkMarker : mMarkerArrayList) {
                    CustomIconGenerator customIconGenerator = new CustomIconGenerator(context);
                    customIconGenerator.setTitle(carParkMarker.title);
                    customIconGenerator.setParkName(carParkMarker.parkName);

                    // take the hourly vacancy of the first car park with a matching eParking id
                    exit_loop:
                    if (!carParkMarker.eParking_id.isEmpty()) {
                        for (CarParkMapData.CarPark carPark : carPark_list) {
                            if (!carPark.getEParking_id().isEmpty() && carParkMarker.eParking_id.equalsIgnoreCase(carPark.getEParking_id())) {
                                // Requires the vehicle type, its P entry, service category and
                                // hourly entry all to be non-null for a matching car park.
                                String spaceNumber = carPark.getVehicle_type().getP().getService_category().getHourly().getVacancy();
                                if (spaceNumber != null && !spaceNumber.isEmpty()) {
                                }
                                // The vacancy string is passed through unchanged, null or empty
                                // included.
                                customIconGenerator.setNumber(spaceNumber);
                                break exit_loop;
                            }
                        }
                    }

                    customIconGenerator.setLatLng(new LatLng(carParkMarker.latitude, carParkMarker.longitude));
                    customIconGenerator.expand(false);
                    customIconGenerators.add(customIconGenerator);
                }
            }
            // Published even when empty, so observers see markers cleared as well as added.
            customIconGeneratorItems.setValue(customIconGenerators);
        }
        return customIconGenerators;
    }

    public CarParkResponse getCarParkResponse() {
        return this.carParkResponse.getValue();
    }

    /**
     * Success parses the JSON and loads the data. Failure is only logged, leaving the response and
     * markers as they were. Because loadXMLCarParkData calls setValue, the success callback has to
     * arrive on the main thread.
     */
    public void callAPIGetVacancy(final Context context) {
        NetworkManager.getInstance().getCarParkVacancy(context,
                new Callback<String>() {
                    @Override
                    public void execute(String response) {
                        Logger.Rlog().d(CarParkFragment.class.getSimpleName(),
                                "getCarParkVacancy: response = " + response);
                        CarParkMapData carParkMapData = CarParkMapData.objectFromData(response);
                        loadXMLCarParkData(context, carParkMapData);
                    }
                }, new Callback<Exception>() {
                    @Override
                    public void execute(Exception result) {
                        Logger.Rlog().d(CarParkFragment.class.getSimpleName(),
                                "getCarParkVacancy: Exception = " + result);
                    }
                });
    }
}
