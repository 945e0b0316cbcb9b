/*
 * Describes one vehicle as the server returns it: CarBean wraps the response and carries the
 * vehicle in its data payload as a single DataBean. DataBean is a flat holder filled by Gson, as
 * its SerializedName annotation shows, and every field has a getter and setter that only read or
 * assign it, with no checks or conversion. Field types decide what callers get back: String fields
 * give text or null, int fields give a number that defaults to 0, and Object fields give whatever
 * JSON type arrived. Since nothing is validated here, any null or default reaches the code that
 * reads it unchanged.
 */
package net.fenrito.app.setting.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import net.fenrito.app.base.BaseResponse;

public class CarBean extends BaseResponse {

    /**
     * Stays null if the response has no data value or it is JSON null, so callers need a null
     * check before chaining getData() into a DataBean getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable lets a DataBean travel whole in an Intent extra or Bundle; writing it covers
     * every field, including whatever an Object field holds, so a held value that isn't itself
     * Serializable makes the write fail.
     */
    public static class DataBean implements Serializable {

        /**
         * Object fields take whatever JSON type is sent: Gson stores text as String, any number as
         * Double, true or false as Boolean, an object as a map, an array as a list, and JSON null
         * as null. Callers must test the type before casting; a JSON 3 arrives as 3.0, so a cast
         * to Integer throws ClassCastException.
         */
        private Object FeePrintId;
        private Object VIN;
        private Object VehicleType;
        /**
         * Address is an int, so an absent key or a JSON null leaves it at 0, which reads the same
         * as a real 0; a value such as 2.5 or non-numeric text makes Gson throw and the whole
         * response fails to parse.
         */
        private int Address;
        private String Model;
        /**
         * CompanyId is a String, while company_id further down is an Object read from a different
         * key; filling one never fills the other, so code must read the one the response actually
         * carries.
         */
        private String CompanyId;
        private String VehicleColor;
        private Object GPSIMEI;
        /**
         * Seats is kept as text though it reads as a count: Gson turns a JSON number into its
         * text, so 5 arrives as "5", and callers parse it themselves if they need arithmetic.
         */
        private String Seats;
        private Object UpdateTime;
        private Object Certificate;
        private Object FuelType;
        private Object CertifyDateA;
        private String c_name;
        private Object CheckSate;
        private Object Flag;
        private Object PhotoId;
        private String EngineId;
        private Object EngineDisplace;
        /**
         * id, city_id, type, bd_chauffeur_count, create_time and status are ints and behave like
         * Address: 0 when the key is absent or null.
         */
        private int id;
        private Object NextFixDate;
        private Object FareType;
        private Object CertifyDateB;
        private Object TransDateStart;
        private String OwnerName;
        private int city_id;
        private String VehicleNo;
        private Object TransAgency;
        /**
         * As an int, create_time holds at most 2147483647; a JSON number above that, or one with a
         * fraction, makes Gson throw rather than truncate.
         */
        private int create_time;
        private String Brand;
        private Object GPSInstallDate;
        private Object FixState;
        private int bd_chauffeur_count;
        private Object TransArea;
        private String activites;
        private int type;
        private Object GPSBrand;
        private Object GPSModel;
        private Object State;
        private String PlateColor;
        private String anciennete;
        private Object RegisterDate;
        private Object TransDateStop;
        /**
         * A hyphen can't appear in a Java identifier, so SerializedName binds the JSON key
         * Commercial-Type to this field; without it the key matches no field and CommercialType
         * stays null after parsing.
         */
        @SerializedName("Commercial-Type")
        private Object CommercialType;
        /**
         * online_operation_certificate and the three document fields below are Strings; a missing
         * key leaves them null, not empty, so callers check for null before using them as text.
         */
        private String online_operation_certificate;
        /**
         * 行驶证正本
         */
        private String Driving_permit_front;
        /**
         * 行驶证副本
         */
        private String Driving_permit_side;
        /**
         * 车辆照片
         */
        private String vehicle_photos;

        /**
         * The accessors keep the field's leading capital after get or set, and the setters can
         * assign without this. because the lower-case parameter doesn't shadow the capitalised
         * field.
         */
        public String getDriving_permit_front() {
            return Driving_permit_front;
        }

        public void setDriving_permit_front(String driving_permit_front) {
            Driving_permit_front = driving_permit_front;
        }

        public String getDriving_permit_side() {
            return Driving_permit_side;
        }

        public void setDriving_permit_side(String driving_permit_side) {
            Driving_permit_side = driving_permit_side;
        }

        public String getVehicle_photos() {
            return vehicle_photos;
        }

        public void setVehicle_photos(String vehicle_photos) {
            this.vehicle_photos = vehicle_photos;
        }

        public String getOnline_operation_certificate() {
            return online_operation_certificate;
        }

        public void setOnline_operation_certificate(String online_operation_certificate) {
            this.online_operation_certificate = online_operation_certificate;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(String CompanyId) {
            this.CompanyId = CompanyId;
        }

        public int getAddress() {
            return Address;
        }

        public void setAddress(int Address) {
            this.Address = Address;
        }

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String VehicleNo) {
            this.VehicleNo = VehicleNo;
        }

        public String getPlateColor() {
            return PlateColor;
        }

        public void setPlateColor(String PlateColor) {
            this.PlateColor = PlateColor;
        }

        public String getSeats() {
            return Seats;
        }

        public void setSeats(String Seats) {
            this.Seats = Seats;
        }

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        /**
         * Returns the raw Object with no conversion; callers check instanceof before using it.
         */
        public Object getVehicleType() {
            return VehicleType;
        }

        public void setVehicleType(Object VehicleType) {
            this.VehicleType = VehicleType;
        }

        public String getOwnerName() {
            return OwnerName;
        }

        public void setOwnerName(String OwnerName) {
            this.OwnerName = OwnerName;
        }

        public String getVehicleColor() {
            return VehicleColor;
        }

        public void setVehicleColor(String VehicleColor) {
            this.VehicleColor = VehicleColor;
        }

        public String getEngineId() {
            return EngineId;
        }

        public void setEngineId(String EngineId) {
            this.EngineId = EngineId;
        }

        /**
         * VIN is typed Object, so even a text VIN comes back as Object and needs a cast to String
         * after a type check.
         */
        public Object getVIN() {
            return VIN;
        }

        public void setVIN(Object VIN) {
            this.VIN = VIN;
        }

        public Object getCertifyDateA() {
            return CertifyDateA;
        }

        public void setCertifyDateA(Object CertifyDateA) {
            this.CertifyDateA = CertifyDateA;
        }

        public Object getFuelType() {
            return FuelType;
        }

        public void setFuelType(Object FuelType) {
            this.FuelType = FuelType;
        }

        public Object getEngineDisplace() {
            return EngineDisplace;
        }

        public void setEngineDisplace(Object EngineDisplace) {
            this.EngineDisplace = EngineDisplace;
        }

        public Object getPhotoId() {
            return PhotoId;
        }

        public void setPhotoId(Object PhotoId) {
            this.PhotoId = PhotoId;
        }

        public Object getCertificate() {
            return Certificate;
        }

        public void setCertificate(Object Certificate) {
            this.Certificate = Certificate;
        }

        public Object getTransAgency() {
            return TransAgency;
        }

        public void setTransAgency(Object TransAgency) {
            this.TransAgency = TransAgency;
        }

        public Object getTransArea() {
            return TransArea;
        }

        public void setTransArea(Object TransArea) {
            this.TransArea = TransArea;
        }

        public Object getTransDateStart() {
            return TransDateStart;
        }

        public void setTransDateStart(Object TransDateStart) {
            this.TransDateStart = TransDateStart;
        }

        public Object getTransDateStop() {
            return TransDateStop;
        }

        public void setTransDateStop(Object TransDateStop) {
            this.TransDateStop = TransDateStop;
        }

        public Object getCertifyDateB() {
            return CertifyDateB;
        }

        public void setCertifyDateB(Object CertifyDateB) {
            this.CertifyDateB = CertifyDateB;
        }

        public Object getFixState() {
            return FixState;
        }

        public void setFixState(Object FixState) {
            this.FixState = FixState;
        }

        public Object getNextFixDate() {
            return NextFixDate;
        }

        public void setNextFixDate(Object NextFixDate) {
            this.NextFixDate = NextFixDate;
        }

        public Object getCheckSate() {
            return CheckSate;
        }

        public void setCheckSate(Object CheckSate) {
            this.CheckSate = CheckSate;
        }

        public Object getFeePrintId() {
            return FeePrintId;
        }

        public void setFeePrintId(Object FeePrintId) {
            this.FeePrintId = FeePrintId;
        }

        public Object getGPSBrand() {
            return GPSBrand;
        }

        public void setGPSBrand(Object GPSBrand) {
            this.GPSBrand = GPSBrand;
        }

        public Object getGPSModel() {
            return GPSModel;
        }

        public void setGPSModel(Object GPSModel) {
            this.GPSModel = GPSModel;
        }

        public Object getGPSIMEI() {
            return GPSIMEI;
        }

        public void setGPSIMEI(Object GPSIMEI) {
            this.GPSIMEI = GPSIMEI;
        }

        public Object getGPSInstallDate() {
            return GPSInstallDate;
        }

        public void setGPSInstallDate(Object GPSInstallDate) {
            this.GPSInstallDate = GPSInstallDate;
        }

        public Object getRegisterDate() {
            return RegisterDate;
        }

        public void setRegisterDate(Object RegisterDate) {
            this.RegisterDate = RegisterDate;
        }

        /**
         * Returns the value read from the Commercial-Type key, or null if that key was absent and
         * no setter has run.
         */
        public Object getCommercialType() {
            return CommercialType;
        }

        public void setCommercialType(Object CommercialType) {
            this.CommercialType = CommercialType;
        }

        public Object getFareType() {
            return FareType;
        }

        public void setFareType(Object FareType) {
            this.FareType = FareType;
        }

        public Object getState() {
            return State;
        }

        public void setState(Object State) {
            this.State = State;
        }

        public Object getFlag() {
            return Flag;
        }

        public void setFlag(Object Flag) {
            this.Flag = Flag;
        }

        public Object getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(Object UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAnciennete() {
            return anciennete;
        }

        public void setAnciennete(String anciennete) {
            this.anciennete = anciennete;
        }

        public String getActivites() {
            return activites;
        }

        public void setActivites(String activites) {
            this.activites = activites;
        }

        public int getBd_chauffeur_count() {
            return bd_chauffeur_count;
        }

        public void setBd_chauffeur_count(int bd_chauffeur_count) {
            this.bd_chauffeur_count = bd_chauffeur_count;
        }

        /**
         * inspection_expirant_time is declared below its accessors; Java allows a field anywhere
         * in the class body, and its place changes neither how Gson fills it nor what this getter
         * returns.
         */
        public String getInspection_expirant_time() {
            return inspection_expirant_time;
        }

        public void setInspection_expirant_time(String inspection_expirant_time) {
            this.inspection_expirant_time = inspection_expirant_time;
        }

        private String inspection_expirant_time;
        /**
         * status is an int like the others above; a JSON true or false here isn't converted and
         * makes parsing throw.
         */
        private int status;
        /**
         * company_id is an Object, apart from the String CompanyId; as a JSON number it arrives as
         * a Double, so 12 becomes 12.0.
         */
        private Object company_id;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getCompany_id() {
            return company_id;
        }

        public void setCompany_id(Object company_id) {
            this.company_id = company_id;
        }

        /**
         * Returns the stored int exactly as read; no unit or conversion is applied here.
         */
        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getBusinesstype_id() {
            return businesstype_id;
        }

        public void setBusinesstype_id(String businesstype_id) {
            this.businesstype_id = businesstype_id;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        /**
         * businesstype_id and business_id are separate String keys; each stays null until the
         * response or its setter supplies it, and neither is derived from the other.
         */
        private String businesstype_id;
        private String business_id;

    }
}
