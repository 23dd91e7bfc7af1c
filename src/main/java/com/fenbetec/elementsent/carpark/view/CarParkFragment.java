/*
 * Shows a car-park page with a Google map of car-park markers, a tabbed info pager, a card list
 * and two config-driven buttons that open web pages. When the view is created, the fragment
 * requests a remote config. On arrival the config is stored in a field and in a LiveData that
 * feeds the view model's button-enable flags; the button titles are then set by app language, and
 * a one-time tutorial activity may be scheduled. Marker generators from the view model reach the
 * map from two sides: the LiveData observer draws them once the map is ready, and the map-ready
 * callback draws any data already loaded. The static isClickOctopus flag records a pending tap on
 * the parking-link button so that resetClickOctopus can replay it after the config arrives or the
 * tutorial returns. The fragment forwards its lifecycle callbacks to the MapView.
 */
package com.fenbetec.elementsent.carpark.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.TransitionHelper;
import com.fenbetec.elementsent.carpark.adapter.CarParkAdapter;
import com.fenbetec.elementsent.carpark.adapter.CarParkPagerAdapter;
import com.fenbetec.elementsent.carpark.uicomponent.CustomIconGenerator;
import com.fenbetec.elementsent.carpark.viewmodel.CarParkViewModel;
import com.fenbetec.elementsent.databinding.ActivityCarparkBinding;
import com.fenbetec.elementsent.model.CarParkResponse;
import com.fenbetec.elementsent.model.SmarkCarparkConfig;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.CarParkTutorialActivity;
import com.fenbetec.elementsent.ui.activity.CarparkWebViewActivity;
import com.fenbetec.elementsent.ui.activity.LoginActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.WebViewActivity;
import com.fenbetec.elementsent.ui.fragment.BaseFragment;
import com.fenbetec.elementsent.ui.fragment.MainPageBottomFragment;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.BlurBehind;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.FontUtil;
import com.fenbetec.elementsent.utils.LSAESUtilities;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.RSAEncryptionUtil;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarParkFragment extends BaseFragment {
    /**
     * Static, so it outlives this fragment instance. It is set true when a tap on the parking-link
     * button passes the network check. It is cleared when that tap runs to its end or login is
     * cancelled, and otherwise stays true so resetClickOctopus can replay the tap.
     */
    public static boolean isClickOctopus =false ;
    private CarParkViewModel mViewModel;
    private ActivityCarparkBinding mBinding;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MapView mapView;
    private GoogleMap supportMap;
    private ImageView imgMemberBackground;
    /**
     * Receives every config delivered by getSmartCarParkConfig; findViews maps it into the view
     * model's enable_octopus_link and enable_ev_charge.
     */
    private final MutableLiveData<SmarkCarparkConfig> smarkCarparkConfigMutableLiveData = new MutableLiveData();

    /**
     * Assigned in onCreateView before the superclass call; findViews passes it to
     * mapView.onCreate.
     */
    private Bundle savedInstanceState;

    /**
     * Request code of the location permission request; onRequestPermissionsResult reacts to this
     * code only.
     */
    private final static int REQUEST_CODE = 101;
    /**
     * Filled only by fetchLocation's success callback and null until then; intentToGoogleMap
     * receives it but builds its URL from the destination alone.
     */
    Location currentLocation;
    FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Replays a pending tap through performClick, so the whole octopus handler runs again,
     * including its network, login and tutorial checks.
     */
    public void resetClickOctopus(){
        if( isClickOctopus){
            mBinding.octopus.performClick();
        }
    }
    /**
     * In both handlers the connectivity check comes first. When offline, a retry dialog is shown
     * whose positive action clicks the same button again, so the check repeats until the network
     * is back or the user declines.
     */
    protected void bindEvents(){
        mBinding.octopus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!ContextUtil.isNetworkAvailable(getActivity())) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    baseActivity.showNoNetworkRetryDialog(new IDialogCallback() {
                        @Override
                        public void positive() {
                            mBinding.octopus.performClick();
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } else {

                    // Set before the login and tutorial gates, so an early return below leaves the
                    // tap pending. Only Cancel in the login dialog or reaching the end of this
                    // handler clears it.
                    isClickOctopus =true;
                    if(!MemberManager.isLogined()) {
                        // The dialog cannot be dismissed by tapping outside. Choosing login opens
                        // LoginActivity with the flag still true, so the tap can be replayed
                        // later; Cancel drops it. The handler returns in both cases.
                        new AlertDialog.Builder(requireContext()).setCancelable(false).setMessage(getString(R.string.carpark_login_title))
                                .setPositiveButton(getString(R.string.member_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                      Intent  intent = new Intent();
                                        intent.setClass(getActivity(), LoginActivity.class);
                                        BaseActivity.startActivityTransition(getActivity(), intent);
                                    }
                                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isClickOctopus =false;
                            }
                        }).show();
                        return;
                    }

                    // While a tutorial is scheduled or showing, the tap waits. onActivityResult
                    // clears this gate and calls resetClickOctopus.
                    if(isShowCarPartTutorial){
                        return;
                    }

                    // With no config yet, or an empty link, nothing opens, but the flag is still
                    // cleared at the end.
                    if (smarkCarparkConfig != null) {
                        String carpark_link_en = smarkCarparkConfig.getCarpark_link_en();
                        if (carpark_link_en != null && !carpark_link_en.isEmpty()) {
                            String locale = PreferenceUtil2.getLanguage(requireContext());
                            String url = carpark_link_en;
                            // Example: language "en_us" appends "?locale=en-hk", "zh_hk" appends
                            // "?locale=zh-hk", and any other value, null included, appends
                            // "?locale=zh-cn".
                            if ("en_us".equals(locale)) {
                                String title = smarkCarparkConfig.getCarpark_button_name_en();
                                url += "?locale=en-hk";


                            } else if ("zh_hk".equals(locale)) {
                                String title = smarkCarparkConfig.getCarpark_button_name_tc();
                                url += "?locale=zh-hk";

                            } else {
                                String title = smarkCarparkConfig.getCarpark_button_name_sc();
                                url += "?locale=zh-cn";

                            }
                            Intent intent = new Intent(getActivity(), CarparkWebViewActivity.class);
                            // The map holds the app version and an encrypted member payload.
                            // getCarParkHeaderData builds a HashMap, so the cast holds and the map
                            // can travel in the intent as a Serializable extra.
                            Map<String,String> carParkHeaderData = (HashMap<String,String>) getCarParkHeaderData();
                            intent.putExtra("BUNDLE_KEY_HEADER_PARAMETER", (HashMap<String,String>)carParkHeaderData);
                            intent.putExtra("BUNDLE_KEY_WEBVIEW_URL", url);
                            startActivity(intent);
                        }
                    }

                    // Reached after a successful launch, and also when the config or link is
                    // missing.
                    isClickOctopus =false;
                }
            }
        });

        // Unlike the parking link, this button has no login gate, no tutorial gate and no pending
        // flag. It opens the generic web view with a close button, titled by the language-specific
        // button name.
        mBinding.evCharge.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!ContextUtil.isNetworkAvailable(getActivity())) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    baseActivity.showNoNetworkRetryDialog(new IDialogCallback() {
                        @Override
                        public void positive() {
                            mBinding.evCharge.performClick();
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } else if (smarkCarparkConfig != null) {
                    // The same link is used for every language; only the title changes with the
                    // locale.
                    String url = smarkCarparkConfig.getEv_charge_link_en();
                    if (url != null && !url.isEmpty()) {
                        String locale = PreferenceUtil2.getLanguage(requireContext());
                        String title = "";
                        if ("en_us".equals(locale)) {
                            title = smarkCarparkConfig.getEv_charge_button_name_en();

                        } else if ("zh_hk".equals(locale)) {
                            title = smarkCarparkConfig.getEv_charge_button_name_tc();

                        } else {
                            title = smarkCarparkConfig.getEv_charge_button_name_sc();

                        }

                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("BUNDLE_KEY_WEBVIEW_TITLE", title);
                        intent.putExtra("BUNDLE_KEY_WEBVIEW_URL", url);
                        intent.putExtra("BUNDLE_KEY_WEBVIEW_CLOSE_BTN",true);
                        startActivity(intent);

                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carpark;
    }

    @Override
    protected void initValues() {

    }
    /**
     * Serializes the member payload map to JSON before it is encrypted in getCarParkHeaderData.
     */
    private Gson gson = new Gson();


    public CarParkFragment() {
    }

    /**
     * Starts the config request before the view is inflated, and resets the tutorial gate because
     * a new view is being built.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.savedInstanceState = savedInstanceState;
        getSmartCarParkConfig();
        isShowCarPartTutorial=false;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * True from when a tutorial is scheduled until the tutorial returns with result 2000. The
     * parking-link tap is held back while it is true.
     */
    private boolean isShowCarPartTutorial=false;
    /**
     * Latest config from the network; null until the first successful response.
     */
    private SmarkCarparkConfig smarkCarparkConfig;
    /**
     * Returns true only when a member is logged in and the tutorial flag for the main member id is
     * not yet stored; in that case the tutorial launch is posted 600 ms later on the decor view.
     * The flag is written inside the delayed task, so if the fragment is detached before the task
     * runs, nothing is saved and the check passes again on the next config load.
     */
    private boolean isShowCarPartTutorialActivity(SmarkCarparkConfig smarkCarparkConfig) {
        if(!MemberManager.isLogined()){
            return false;
        }
        boolean isFlagShowed = PreferenceUtil2.isSmartParkTutShown(requireContext(), MemberManager.getMember(requireActivity()).getMemberid());
        if (!isFlagShowed) {
            requireActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable can fire after the fragment has left its activity, when
                    // requireActivity would throw.
                    if (isAdded()) {
                        // The stored value joins the main member id and the other member ids with
                        // a comma.
                        String memberid = MemberManager.getMember(requireActivity()).getMemberid() + "," + MemberManager.getOtherMemberIds(requireActivity());
                        PreferenceUtil2.setSmartParkTutShown(requireContext(), memberid);
                        MainPageBottomFragment tab = (MainPageBottomFragment) ((MainActivity) requireActivity()).getBottomTab();
                        // Three zeros are sent when there is no bottom tab; otherwise the tab's
                        // indicator parameters go to the tutorial.
                        float[] values = new float[3];
                        if (tab != null) {
                            values = tab.getIndicatorParameter();
                        }
                        Intent intent = new Intent(getContext(), CarParkTutorialActivity.class);
                        intent.putExtra("TAB_CAR_PARAMETER", values);
                        intent.putExtra("IS_CLICK_OCTOPUS", isClickOctopus);
                        if (smarkCarparkConfig != null)
                            intent.putExtra("SMARK_CARPARK_CONFIG", smarkCarparkConfig);


                        // The activity starts only after the blur completes. It is launched for
                        // result with request code 3000, so its return lands in onActivityResult,
                        // and the scene transition uses the pairs built by TransitionHelper.
                        BlurBehind.getInstance().execute(getActivity(), new BlurBehind.OnBlurCompleteListener() {
                            @Override
                            public void onBlurComplete() {
                                Pair[] pairs = TransitionHelper.createSafeTransitionParticipants(requireActivity(), true);
                                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), pairs);
                                requireActivity().startActivityFromFragment(CarParkFragment.this, intent, 3000, activityOptionsCompat.toBundle());


                            }
                        });
                    }


                }
            }, 600);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the tutorial's return with result 2000 is handled. The flag read back from the
        // result decides whether resetClickOctopus replays the parking-link tap.
        if (requestCode == 3000 && resultCode == 2000) {
            isClickOctopus = data.getBooleanExtra("IS_CLICK_OCTOPUS",false);
            isShowCarPartTutorial = false;
            resetClickOctopus();
        }
    }

    /**
     * Order matters here: the binding must exist before any view is used, and mapView.onCreate
     * must run before getMapAsync and before the lifecycle calls forwarded in onResume and the
     * methods after it.
     */
    protected void findViews() {
        mBinding = DataBindingUtil.bind(main);
        ((TextView) main.findViewById(R.id.tvBgTitle)).setText( getString(R.string.carpark_page_title));
        ((TextView)main.findViewById(R.id.tvSubTitle)).setText( getString(R.string.carpark_carpark_availabilty));

        mapView =mBinding.mapView;
        mapView.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(CarParkViewModel.class);
        mViewModel.loadData(getContext());
        // With a lifecycle owner set, the binding observes the view model's LiveData and stops
        // observing when this fragment is destroyed.
        mBinding.setViewModel(mViewModel);
        mBinding.setAdapter(new CarParkAdapter());
        mBinding.setLifecycleOwner(this);
        initNestedScrollView();

        // Setting click listeners makes these views clickable, so they consume taps instead of
        // letting them reach views underneath.
        mBinding.tvBg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
        mBinding.bottomView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });



        // The loading overlay stays until the marker LiveData first emits; hideLoading is called
        // in that observer.
        showLoading();
        CarParkPagerAdapter infoAdapter = new CarParkPagerAdapter(getChildFragmentManager());
        mBinding.setInfoAdapter(infoAdapter);
        mTabLayout = (TabLayout) main.findViewById(R.id.tabs);
        mViewPager = (ViewPager) main.findViewById(R.id.carpark_page);
        mTabLayout.setupWithViewPager(mViewPager);
        // Tab styling runs again on every pager layout change, because the tab heights it reads
        // are known only after layout.
        mViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                setupTabLayoutStyle();
            }
        });
        // Each emission hides loading. Markers are drawn only if the map is already ready; if not,
        // onMapReady picks them up from getCarParkMarker.
        mViewModel.customIconGeneratorItems.observe(this, new Observer<ArrayList<CustomIconGenerator>>() {
            @Override
            public void onChanged(ArrayList<CustomIconGenerator> customIconGenerators) {
                hideLoading();

                if (supportMap != null && customIconGenerators != null) {
                    addMarkerToMap(customIconGenerators, supportMap);
                }
            }
        });
        if (mapView != null) {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    supportMap = googleMap;
                    // With no marker data yet, the camera goes to the fixed default view; markers
                    // that arrive later come through the observer above.
                    ArrayList<CustomIconGenerator> temp = mViewModel.getCarParkMarker();
                    if (temp != null) {
                        addMarkerToMap(temp, supportMap);
                    } else {
                        moveGoogleMapCameraToHongKong(supportMap);
                    }
                }
            });
        }


        findHeaderView();
        imgMemberBackground = main.findViewById(R.id.imgMemberBackground);

        mBinding.toolbarContainer.setVisibility(View.GONE);
        // Title colours and the background come from the current StyleManager theme.
        mBinding.tvBgTitle.setTextColor(getResources().getColor(StyleManager.getTitleColorResId(getContext())));
        mBinding.tvSubTitle.setTextColor(getResources().getColor(StyleManager.getTitleColorResId(getContext())));
        mBinding.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(getContext()));

        // The client is created here but queried only in fetchLocation.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Each config value emitted by smarkCarparkConfigMutableLiveData is mapped to the two
        // enable flags the view model exposes.
        mViewModel.enable_octopus_link = Transformations.map(smarkCarparkConfigMutableLiveData,carparkConfig->carparkConfig.isEnable_carpark_link());
        mViewModel.enable_ev_charge = Transformations.map(smarkCarparkConfigMutableLiveData,carparkConfig->carparkConfig.isEnable_ev_charge_link());

    }


    /**
     * Fixed fallback view at zoom level 12, used when no markers are loaded when the map becomes
     * ready.
     */
    private void moveGoogleMapCameraToHongKong(GoogleMap aGoogleMap) {
        LatLng one = new LatLng(22.302711, 114.177216);
        LatLng venter = new LatLng(one.latitude, one.longitude);
        aGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(venter.latitude, venter.longitude), 12.0F));

    }

    public void onResume() {
        super.onResume();

        // Removes the map snapshot that the card-title tap put over the map before opening the
        // pop-up; resource 0 clears the drawable.
        if( mBinding.mapCover!=null){
            mBinding.mapCover.setImageResource(0);
        }
        mapView.onResume();
    }

    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }



    /**
     * Both maps are keyed by marker id. This one holds the generator that draws each marker's
     * icon, the next holds the marker itself, and addMarkerToMap clears both before drawing again.
     */
    HashMap<String, CustomIconGenerator> markerGeneratorMap = new HashMap<>();
    HashMap<String, Marker> markerMap = new HashMap<>();
    /**
     * Draws the generator's bitmap at its LatLng and anchor, records the marker in both maps, and
     * then passes a generator that is not yet expanded to handleExpandMarker, which expands it and
     * redraws the icon right after placement.
     */
    private void addIcon(CustomIconGenerator iconFactory) {
        if (supportMap != null) {
            Bitmap link = iconFactory.makeIcon();
            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(link)).position(iconFactory.getLatLng()).anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
           Marker marker = supportMap.addMarker(markerOptions);
            markerGeneratorMap.put(marker.getId(),iconFactory);
            markerMap.put(marker.getId(),marker);
            if (!iconFactory.isExpand()) {
                handleExpandMarker(marker);
            }

        }
    }

    /**
     * Only the entry whose id matches the tapped marker is acted on. A collapsed marker is
     * expanded and its icon redrawn. A marker that is already expanded opens navigation instead.
     * addIcon also routes every new collapsed marker through here.
     */
    private void handleExpandMarker(Marker marker){
        Iterator<Map.Entry<String, CustomIconGenerator>> iterator = markerGeneratorMap.entrySet().iterator();
           while (iterator.hasNext()){
            Map.Entry<String, CustomIconGenerator> item = iterator.next();
               String markerId=item.getKey();
               CustomIconGenerator generator = item.getValue();
               boolean isExpand =generator.isExpand();
               Marker _marker= markerMap.get(markerId);
               // Ids are compared ignoring case. All other entries are skipped, so the loop acts
               // on at most the tapped marker.
               if(markerId.equalsIgnoreCase(marker.getId())){
                   if(!isExpand){
                       generator.expand(true);
                       marker.setIcon(BitmapDescriptorFactory.fromBitmap(generator.makeIcon()));
                   }else{
                       // currentLocation may still be null here; navigation needs only the marker
                       // position.
                       intentToGoogleMap(currentLocation, marker.getPosition());
                   }


               }

        }
    }

    /**
     * Height of the tallest tab from the last styling pass; the posted runnable uses it as the
     * pager's top margin.
     */
    private int maxHeight = 0;

    /**
     * The tab strip is the TabLayout's first child. Each tab view gets fixed padding, an equal
     * weight, and the bold Ubuntu typeface on its second child when that child is a TextView.
     */
    private void setupTabLayoutStyle() {
        this.maxHeight = 0;
        ViewGroup viewGroupTab = (ViewGroup) this.mTabLayout.getChildAt(0);
        Typeface tf = FontUtil.getInstance().getTypefaceUbuntu(getContext(), ElementsTextView.Type.elUbuntuBold);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; a weight of 1 on every tab shares the width
        // equally.
        FrameLayout.LayoutParams llTabParams = new FrameLayout.LayoutParams(-1, -2);
        LinearLayout.LayoutParams llTextParams = new LinearLayout.LayoutParams(-1, -2);
        llTextParams.weight = 1.0F;
        int margin = ActivityUtil.dpToPx(this.getContext(), 1);
        // The strip's negative 1 dp side margins offset the 1 dp margins on each tab, so the outer
        // tab edges sit flush with the TabLayout.
        llTabParams.setMargins(-margin, 0, -margin, 0);
        llTextParams.setMargins(margin, 0, margin, 0);
        viewGroupTab.setPadding(0, 0, 0, 0);
        viewGroupTab.setLayoutParams(llTabParams);
        // Gives 2 dp of horizontal and 7 dp of vertical padding per tab.
        int textPadding = ActivityUtil.dpToPx(this.getContext(), 2 + 0);
        int topBottomPadding = ActivityUtil.dpToPx(this.getContext(), 7 - 0);

        for (int i = 0; i < this.mTabLayout.getTabCount(); ++i) {
            ViewGroup tab = (ViewGroup) viewGroupTab.getChildAt(i);
            tab.setPadding(textPadding, topBottomPadding, textPadding, topBottomPadding);
            tab.setLayoutParams(llTextParams);
            if (tab.getChildAt(1) instanceof TextView) {
                ((TextView) tab.getChildAt(1)).setTypeface(tf);
            }

            // Heights read here come from the previous layout pass and may be 0 on the first call;
            // the layout-change listener runs this method again later.
            this.maxHeight = Math.max(this.maxHeight, tab.getHeight());
        }

        this.mTabLayout.requestLayout();
        // Posted so that the margin is applied after the requested layout, using the maxHeight
        // found in this pass.
        viewGroupTab.post(new Runnable() {
            public void run() {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) CarParkFragment.this.mViewPager.getLayoutParams();
                lp.setMargins(lp.leftMargin, CarParkFragment.this.maxHeight, lp.rightMargin, lp.bottomMargin);
                CarParkFragment.this.mViewPager.setLayoutParams(lp);
            }
        });
    }

    /**
     * Sets the card list's layout manager, and makes the card title open the info pop-up over a
     * frozen snapshot of the map.
     */
    private void initNestedScrollView() {


        RecyclerView recyclerView = (RecyclerView) main.findViewById(R.id.card_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

       final View headerShadow = main.findViewById(R.id.card_header_shadow);


        main.findViewById(R.id.cardview_title).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // isClickAble blocks repeat taps until the snapshot callback returns; when the map
                // is not ready, the tap does nothing.
                if(isClickAble && supportMap != null) {
                    showLoading();
                    isClickAble=false;
                    supportMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap bitmap) {
                            isClickAble=true;
                            // The snapshot covers the live map while the pop-up opens; onResume
                            // clears it again.
                            mBinding.mapCover.setImageBitmap(bitmap);
                            Intent intent = new Intent(getContext(), CarParkPopUpInfoActivity.class);
                            // Passes the whole response held by the view model, keyed by
                            // CarParkResponse's simple class name.
                            intent.putExtra(CarParkResponse.class.getSimpleName(),mViewModel.getCarParkResponse());
                            BaseActivity.startActivityTransition(getActivity(), intent,new BlurBehind.OnBlurCompleteListener(){
                                @Override
                                public void onBlurComplete() {
                                    // The loading overlay shown at the tap hides only when the
                                    // transition's blur completes.
                                    hideLoading();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    boolean isClickAble = true;

    /**
     * An empty list leaves the existing markers and the camera as they are; only a non-empty list
     * replaces them.
     */
    private void addMarkerToMap(ArrayList<CustomIconGenerator> customIconGenerators, GoogleMap aGoogleMap) {
        if (aGoogleMap != null) {
            if (customIconGenerators.size() > 0) {
                // Old markers are removed from the map before both maps are cleared, so a redraw
                // does not stack markers.
                for (Marker oldMarker : this.markerMap.values()) {
                    oldMarker.remove();
                }
                this.markerGeneratorMap.clear();
                this.markerMap.clear();
                aGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        handleExpandMarker(marker);
                        // Returning false keeps the map's default marker-click behaviour after
                        // handleExpandMarker runs.
                        return false;
                    }
                });
                // Every generator position goes into the bounds. Building needs at least one
                // point, which the size check above guarantees.
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                Iterator<CustomIconGenerator> iterator = customIconGenerators.iterator();

                while (iterator.hasNext()) {
                    CustomIconGenerator generator = iterator.next();
                    bounds.include(generator.getLatLng());
                    this.addIcon(generator);
                }

                aGoogleMap.getUiSettings().setZoomControlsEnabled(false);
                aGoogleMap.getUiSettings().setMapToolbarEnabled(false);
                aGoogleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
                try {
                    MapsInitializer.initialize(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LatLngBounds bound = bounds.build();

                // Posted so the header and bottom-bar heights are measured before they become map
                // padding; a bounds camera update also needs the map view laid out.
                mBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        int markerHeight = 0;
                        if (customIconGenerators.size() > 0) {
                            // The first generator's icon height stands in for every marker's
                            // height.
                            markerHeight = customIconGenerators.get(0).makeIcon().getHeight();
                        }

                        int top = mBinding.tvBg.getHeight();
                        int bottom = mBinding.bottomView.getHeight();
                        // newLatLngBounds reads this value as padding in pixels around the bounds.
                        int zoomlevel = 275;
                        Logger.Rlog().i(CarParkFragment.class.getSimpleName(), "zoomlevel = " + zoomlevel);
                        Logger.Rlog().i(CarParkFragment.class.getSimpleName(), "padding = (0, " + top + ", 0, " + bottom + ")");
                        aGoogleMap.setPadding(0, top, 0, bottom);
                        try {
                            aGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bound, zoomlevel));
                            if (customIconGenerators.size() > 0) {
                                // After fitting, the camera scrolls by the marker height plus 25
                                // pixels upward; for example, a 60 px icon gives a scroll of 85
                                // px.
                                aGoogleMap.moveCamera(CameraUpdateFactory.scrollBy(0, -markerHeight - 25));
                            }
                        } catch (Exception e) {
                            // A failed camera move is only logged, and the camera stays where it
                            // was.
                            Logger.Rlog().i(CarParkFragment.class.getSimpleName(), "e = " + e.toString());

                        }
                    }
                });
            }
        }
    }

    /**
     * The adapter is attached only when it differs from the list's current one, then it receives
     * the items; a null adapter or null item list skips that step.
     */
    public static void updateItems(RecyclerView recyclerView,
                                   CarParkAdapter adapter,
                                   List<CarParkAdapter.CarParkItemBinder.CarParkItem> itemList,
                                   List<CarParkAdapter.CarParkTAC> tac) {
        if (recyclerView.getAdapter() != adapter && adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null && itemList != null) {
            adapter.setCarParkItems(itemList);
        }

    }

    /**
     * Jump to Google Maps to navigate to the given location.
     */
    private void intentToGoogleMap(Location currentLocation, LatLng itemLocation) {
        try {
            // Only the destination goes into the URL, for example daddr=22.3,114.1, and the Maps
            // app class is targeted explicitly.
            String url = "https://maps.google.com/maps?daddr="
                    + itemLocation.latitude + "," + itemLocation.longitude;

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK opens the Maps app in its own task.
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            // If no activity resolves, or an exception occurs while building or starting the
            // intent, the Play Store page is opened instead.
            if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(mapIntent);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
            }
        } catch (Exception e) {
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
            startActivity(mapIntent);
        }

    }

    /**
     * Without fine or coarse location permission, fine permission is requested and the method
     * returns; onRequestPermissionsResult calls it again once that request is granted.
     */
    private void fetchLocation() {


        if (ActivityCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION
            }, REQUEST_CODE);


            return;
        }

        // The last location can be null when none is cached; currentLocation then keeps its
        // earlier value.
        Task<Location> task = fusedLocationProviderClient.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                if (location != null) {

                    CarParkFragment.this.currentLocation = location;

                }
            }
        });

    }


    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Only the first result is checked, matching the single permission requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLocation();
                }
                break;
        }


    }

    /**
     * Both helpers cast the host to MainActivity, so this fragment must be hosted there.
     */
    private void showLoading() {
        ((MainActivity) getActivity()).showLoading(false);
    }

    private void hideLoading() {
        ((MainActivity) getActivity()).hideLoading(false);
    }

    /**
     * The field and LiveData are updated before the isAdded check, so a late response still
     * records the config; the UI steps run only while the fragment is attached.
     */
    private void getSmartCarParkConfig() {

        NetworkManager.getInstance().getSmartCarParkConfig(requireContext(), new com.fenbetec.elementsent.protocol.Callback<SmarkCarparkConfig>() {
            @Override
            public void execute(SmarkCarparkConfig smarkCarparkConfig) {
                CarParkFragment.this.smarkCarparkConfig = smarkCarparkConfig;
                CarParkFragment.this.smarkCarparkConfigMutableLiveData.setValue(smarkCarparkConfig);
                if (!isAdded()) {
                    return;
                }
                // The tutorial gate is set before resetClickOctopus, so a pending tap waits
                // whenever a tutorial has just been scheduled.
                isShowCarPartTutorial = isShowCarPartTutorialActivity(smarkCarparkConfig);
                handlerSmartConfigButton();
                resetClickOctopus();
            }


        }, new com.fenbetec.elementsent.protocol.Callback<Exception>() {
            @Override
            public void execute(Exception e) {
                // Errors are only logged; the config stays null and both buttons then do nothing
                // when tapped.
                Logger.Rlog().e("getSmartCarParkConfig",e);

            }
        });
    }

    /**
     * Uses the same language choice as the tap handlers: "en_us" takes the English names, "zh_hk"
     * the tc names, and anything else the sc names.
     */
    private void handlerSmartConfigButton() {
        if (this.smarkCarparkConfig == null) {
            return;
        }
        String carparkTitle = "";
        String evTitle = "";
        String locale = PreferenceUtil2.getLanguage(requireContext());
        if ("en_us".equals(locale)) {
            carparkTitle = smarkCarparkConfig.getCarpark_button_name_en();
            evTitle = smarkCarparkConfig.getEv_charge_button_name_en();
        } else if ("zh_hk".equals(locale)) {
            carparkTitle = smarkCarparkConfig.getCarpark_button_name_tc();
            evTitle = smarkCarparkConfig.getEv_charge_button_name_tc();
        } else {
            carparkTitle = smarkCarparkConfig.getCarpark_button_name_sc();
            evTitle = smarkCarparkConfig.getEv_charge_button_name_sc();
        }

        this.mBinding.tvOctopus.setText(carparkTitle);
        this.mBinding.tvEvCharge.setText(evTitle);
    }

    /**
     * Returns the keys "App-Version" and "data". The data map is serialized to JSON and encrypted
     * by LSAESUtilities with the key that RSAEncryptionUtil derives from the config's encryption
     * text, so the config must be non-null when this runs.
     */
    private Map getCarParkHeaderData() {
        Map headerData = new HashMap<String, String>();
        String app_version = "";
        try {
            app_version = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }
        // If the package lookup fails, the version stays an empty string.
        headerData.put("App-Version", app_version);
        String locale = PreferenceUtil2.getLanguage(requireContext());
        if ("en_us".equals(locale)) {
            locale = "en-hk";
        } else if ("zh_hk".equals(locale)) {
            locale = "zh-hk";
        } else {
            locale = "zh-cn";
        }
        Map data = new HashMap();
        data.put("device_id", ContextUtil.getDeviceID(requireContext()));
        data.put("locale", locale);
        boolean isMemberEleClubAndFoe = MemberManager.getMember(requireContext(), MemberManager.MEMBER_PROGRAM.ELE_CLUB) != null &&
                MemberManager.getMember(requireContext(), MemberManager.MEMBER_PROGRAM.FOE) != null;
        boolean isFoe = MemberManager.getMember(requireContext(), MemberManager.MEMBER_PROGRAM.FOE) != null;
        boolean isEle = MemberManager.getMember(requireContext(), MemberManager.MEMBER_PROGRAM.ELE_CLUB) != null;

        // A member in both programs sends member_id and foe, a FOE-only member sends foe, an
        // ELE_CLUB-only member sends member_id, and a member of neither sends no member code;
        // member_id always comes from the default getMember result.
        if (isMemberEleClubAndFoe) {
            data.put("member_id", MemberManager.getMember(requireContext()).getMemcode());
            data.put("foe", MemberManager.getMember(requireContext(), MemberManager.MEMBER_PROGRAM.FOE).getMemcode());

        } else if (isFoe) {
            data.put("foe", MemberManager.getMember(requireContext(), MemberManager.MEMBER_PROGRAM.FOE).getMemcode());

        } else if (isEle) {
            data.put("member_id", MemberManager.getMember(requireContext()).getMemcode());
        }

        String encryptionText = this.smarkCarparkConfig.getEncryptionText();
        String key = RSAEncryptionUtil.decryptPublicKey(encryptionText);
        // member_tier is added in every case; the tap handler calls this method only after its
        // login check has passed.
        data.put("member_tier", MemberManager.getMember(getActivity()).getMembershiptier());
        String memberinfo = LSAESUtilities.encrypt(gson.toJson(data), key);

        headerData.put("data", memberinfo);
        return headerData;
    }

}
