/*
 * Gson model for car park JSON: a car_park array whose entries carry eParking_id and a nested path
 * vehicle_type → P → service_category → hourly → vacancy. Gson maps JSON keys to fields by field
 * name, which is why the fields keep the underscored and single-letter names. Each class's
 * objectFromData parses a JSON string straight into that class with a new Gson instance. Any
 * missing key leaves its field null, so code walking down to vacancy has to check every level.
 */
package com.fenbetec.elementsent.carpark.datamodel;

import com.google.gson.Gson;

import java.util.List;

public class CarParkMapData {

    /**
     * Field name matches the JSON key car_park.
     */
    private List<CarPark> car_park;

    /**
     * Malformed JSON makes Gson throw a JsonSyntaxException instead of returning an object.
     */
    public static CarParkMapData objectFromData(String str) {

        return new Gson().fromJson(str, CarParkMapData.class);
    }

    public List<CarPark> getCar_park() {
        return car_park;
    }

    public void setCar_park(List<CarPark> car_park) {
        this.car_park = car_park;
    }

    public static class CarPark {


        /**
         * Read from the JSON key eParking_id.
         */
        private String eParking_id;
        private VehicleType vehicle_type;

        public static CarPark objectFromData(String str) {

            return new Gson().fromJson(str, CarPark.class);
        }

        public String getEParking_id() {
            return eParking_id;
        }

        public void setEParking_id(String eParking_id) {
            this.eParking_id = eParking_id;
        }

        public VehicleType getVehicle_type() {
            return vehicle_type;
        }

        public void setVehicle_type(VehicleType vehicle_type) {
            this.vehicle_type = vehicle_type;
        }

        public static class VehicleType {
            /**
             * The field shares the name P with its type, and Gson fills it from the JSON key P.
             */
            private P P;

            public static VehicleType objectFromData(String str) {

                return new Gson().fromJson(str, VehicleType.class);
            }

            public P getP() {
                return P;
            }

            public void setP(P P) {
                this.P = P;
            }

            public static class P {
                private ServiceCategory service_category;

                public static P objectFromData(String str) {

                    return new Gson().fromJson(str, P.class);
                }

                public ServiceCategory getService_category() {
                    return service_category;
                }

                public void setService_category(ServiceCategory service_category) {
                    this.service_category = service_category;
                }

                public static class ServiceCategory {
                    private Hourly hourly;

                    public static ServiceCategory objectFromData(String str) {

                        return new Gson().fromJson(str, ServiceCategory.class);
                    }

                    public Hourly getHourly() {
                        return hourly;
                    }

                    public void setHourly(Hourly hourly) {
                        this.hourly = hourly;
                    }

                    public static class Hourly {
                        /**
                         * Kept as text; nothing here converts it to a number.
                         */
                        private String vacancy;

                        public static Hourly objectFromData(String str) {

                            return new Gson().fromJson(str, Hourly.class);
                        }

                        public String getVacancy() {
                            return vacancy;
                        }

                        public void setVacancy(String vacancy) {
                            this.vacancy = vacancy;
                        }
                    }
                }
            }
        }
    }
}
