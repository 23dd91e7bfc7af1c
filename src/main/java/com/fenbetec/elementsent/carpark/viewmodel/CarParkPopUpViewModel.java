/*
 * Holds one car-park response and derives from it, through LiveData map transformations, the
 * title, terms text, info rows, terms rows and marker list that a pop-up view observes. setData is
 * the only writer: each value it sets re-runs every mapping that has an active observer, since
 * Transformations.map computes only while observed. createCarParkMarker then turns the current
 * marker list into icon generators. It uses isAddedMarker as a one-shot flag that the marker
 * mapping resets to false for each new response, so markers are built once per response.
 */
package com.fenbetec.elementsent.carpark.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.android.gms.maps.model.LatLng;
import com.fenbetec.elementsent.carpark.adapter.CarParkAdapter;
import com.fenbetec.elementsent.carpark.uicomponent.CustomIconGenerator;
import com.fenbetec.elementsent.model.CarParkResponse;

import java.util.ArrayList;
import java.util.List;

public class CarParkPopUpViewModel extends AndroidViewModel {

    /**
     * Private source of every derived LiveData below, so views can read the parts but only setData
     * can replace the whole response.
     */
    private final MutableLiveData<CarParkResponse> carParkResponse = new MutableLiveData<>();
    public LiveData<String> businessTitle;
    public LiveData<String> businessTAC;
    public LiveData<List<CarParkAdapter.CarParkItemBinder.CarParkItem>> carParkItemList;
    public LiveData<List<CarParkAdapter.CarParkTAC>> carParkTACList;
    public MutableLiveData<Boolean> isAddedMarker = new MutableLiveData<>();
    public LiveData<ArrayList<CarParkResponse.CarParkMarker>> carParkMarkerItems;

    public CarParkPopUpViewModel(Application application) {
        super(application);
        businessTitle = Transformations.map(carParkResponse, input -> input.business_title);
        businessTAC = Transformations.map(carParkResponse, input -> input.termsAndConditions);
        // Builds the info rows: first a row with an empty title carrying the business hours, then
        // one row per businessInfo entry in order, so a response with two info entries yields
        // three rows.
        carParkItemList = Transformations.map(carParkResponse, input -> {
            List<CarParkAdapter.CarParkItemBinder.CarParkItem> carParkItems = new ArrayList<>();
            ArrayList<CarParkResponse.Info> businessInfo = input.businessInfo;
            // first item holds the business hours without a title
            CarParkAdapter.CarParkItemBinder.CarParkItem businessHourInfo =
                new CarParkAdapter.CarParkItemBinder.CarParkItem("", input.business_hours);
            carParkItems.add(businessHourInfo);
            for (CarParkResponse.Info value: businessInfo) {
                CarParkAdapter.CarParkItemBinder.CarParkItem carParkItem =
                    new CarParkAdapter.CarParkItemBinder.CarParkItem(value.title, value.message);
                carParkItems.add(carParkItem);
            }
            return carParkItems;
        });
        // Yields zero or one row: the terms text with an empty title, or an empty list when the
        // text is null or "".
        carParkTACList = Transformations.map(carParkResponse, input -> {
            List<CarParkAdapter.CarParkTAC> carParkTACs = new ArrayList<>();
            String termsAndConditions = input.termsAndConditions;
            if (termsAndConditions != null && !termsAndConditions.isEmpty()) {
                CarParkAdapter.CarParkTAC carParkTAC = new CarParkAdapter.CarParkTAC("", termsAndConditions);
                carParkTACs.add(carParkTAC);
            }
            return carParkTACs;
        });
        // Besides passing the markers through, clearing isAddedMarker re-arms createCarParkMarker
        // for the new response; this only happens while carParkMarkerItems has an active observer.
        carParkMarkerItems = Transformations.map(carParkResponse, input -> {
            isAddedMarker.setValue(false);
            return input.carParkMarker;
        });
    }

    /**
     * LiveData.setValue must run on the main thread, so callers on other threads need postValue
     * semantics elsewhere.
     */
    public void setData(CarParkResponse carParkResponse) {
        this.carParkResponse.setValue(carParkResponse);
    }

    /**
     * Returns generators for every current marker on the first call after a response is mapped,
     * and an empty list on later calls until the flag is re-armed. It reads
     * carParkMarkerItems.getValue(), so that LiveData must already be observed and have mapped a
     * response.
     */
    public ArrayList<CustomIconGenerator> createCarParkMarker(Context context) {
        ArrayList<CustomIconGenerator> customIconGenerators = new ArrayList<>();
        if (!isAddedMarker.getValue()) {
            // The flag is set before the loop, so a second call for the same response returns an
            // empty list rather than duplicate markers.
            isAddedMarker.setValue(true);
            for (CarParkResponse.CarParkMarker carParkMarker : carParkMarkerItems.getValue()) {
                CustomIconGenerator customIconGenerator = new CustomIconGenerator(context);
                customIconGenerator.setTitle(carParkMarker.title);
                customIconGenerator.setNumber(carParkMarker.number);
                customIconGenerator.setLatLng(new LatLng(carParkMarker.latitude, carParkMarker.longitude));
                customIconGenerator.expand(false);
                customIconGenerators.add(customIconGenerator);
            }
        }
        return customIconGenerators;
    }
}
