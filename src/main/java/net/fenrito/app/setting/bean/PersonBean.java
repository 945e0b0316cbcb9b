/*
 * Holds one person record as a plain data holder: PersonBean wraps a single nested DataBean, and
 * DataBean is a flat set of private fields, each exposed through a getter and setter pair. No
 * method computes, checks or converts anything, so every value read back is exactly the last value
 * stored, or the Java default (0 for int fields, null for String and Object fields) if nothing was
 * stored. Code that fills a record creates a DataBean, sets its fields, then hands it to
 * PersonBean.setData; code that reads it calls getData and then the DataBean getters. The two
 * classes share no state beyond that one reference.
 */
package net.fenrito.app.setting.bean;

import java.io.Serializable;

import net.fenrito.app.base.BaseResponse;

/**
 * Adds a single data payload to whatever BaseResponse carries; nothing here reads or changes
 * inherited state, so the payload and the inherited part can be set in any order.
 */
public class PersonBean extends BaseResponse {

    /**
     * Stays null until setData is called, so readers must expect getData to return null on a
     * freshly built instance.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself, so changes made through the DataBean setters afterwards
     * are seen by every holder of this PersonBean.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole payload without merging; passing null clears it, and later getData calls
     * then return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable with no declared serialVersionUID, so Java derives the stream version from the
     * class structure; adding, removing or retyping any field here changes that version and stops
     * older serialized copies from reading back. Every instance field is non-transient, so all of
     * them, the password included, go into the serialized form, and each Object-typed field must
     * hold a serializable value or writing the bean throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * Primitive int, so an unset id reads as 0 and cannot be told apart from a stored 0; the
         * same holds for every int field below.
         */
        private int id;
        /**
         * Typed as Object, so it accepts any value and callers must check and cast what
         * getCompanyId returns. It is a separate field from the int company_id further down;
         * setting one never changes the other.
         */
        private Object CompanyId;
        /**
         * An int, while DriverAddress and DriverContactAddress are Strings; the three fields are
         * independent and nothing keeps them consistent.
         */
        private int Address;
        private String DriverName;
        private String DriverPhone;
        private String DriverGender;
        /**
         * Like the other int date-named fields here, it is a 32-bit signed int, so stored values
         * are limited to the range -2147483648 to 2147483647 and no conversion is applied on the
         * way in or out.
         */
        private int DriverBirthday;
        private String DriverNationality;
        private String DriverNation;
        private String DriverMaritalStatus;
        private String DriverLanguageLevel;
        private String DriverEducation;
        private String DriverCensus;
        private String DriverAddress;
        private String DriverContactAddress;
        private String PhotoId;
        private String LicenseId;
        private String LicensePhotoId;
        private String DriverType;
        /**
         * The accessors add the usual get and set prefixes to this whole name, which is why they
         * read getGetDriverLicenseDate and setGetDriverLicenseDate.
         */
        private int GetDriverLicenseDate;
        private int DriverLicenseOn;
        private int DriverLicenseOff;
        /**
         * An int rather than a boolean; any int value is stored as given, so code that treats it
         * as a yes or no flag decides for itself what non-zero values mean. FullTimeDriver and
         * InDriverBlacklist behave the same way.
         */
        private int TaxiDriver;
        private String CertificateNo;
        private String NetworkCarIssueOrganization;
        private int NetworkCarIssueDate;
        private int GetNetworkCarProofDate;
        private int NetworkCarProofOn;
        /**
         * The accessors use this name exactly, getNetworkProofOff and setNetworkProofOff, so
         * callers pairing it with NetworkCarProofOn must use the differing names.
         */
        private int NetworkProofOff;
        private int RegisterDate;
        private int FullTimeDriver;
        private int InDriverBlacklist;
        private int CommercialType;
        private String ContractCompany;
        private int ContractOn;
        private int ContractOff;
        private String EmergencyContact;
        private String EmergencyContactPhone;
        private String EmergencyContactAddress;
        /**
         * Separate from the lower-case status field further down; each has its own accessors and
         * neither is derived from the other.
         */
        private int State;
        private int Flag;
        private int UpdateTime;
        private int city_id;
        private String number;
        private String password;
        private String patente_number;
        private String carte_endroit_img;
        private String carte_inverse_img;
        /**
         * Stored as an int despite the name; no conversion to text happens here.
         */
        private int bd_chars;
        private String patente_home;
        private String patente_prsident;
        private String nautre;
        private String grandet;
        private String conducteur_img;
        private int is_voitures;
        /**
         * is_voitures, is_autoritaire and is_tourne are all ints, so values other than 0 and 1 are
         * kept unchanged.
         */
        private int is_autoritaire;
        private int is_tourne;
        private String tourne_certificat;
        private String auhor;
        private String concesseur_start_time;
        private String concesseur_end_time;
        private String demande_initiale_time;
        private String tourne_certificat_img;
        private String type_service;
        /**
         * Primitive int, so unlike CompanyId it can never be null and reads as 0 until set.
         */
        private int company_id;
        private String contrat_start_time;
        private String contrat_end_time;
        private String signer_time;
        private String reprsenter;
        private String contrat_accessoire;
        private String clore_name;
        private String clore_banque;
        private String clore_adresse;
        /**
         * Independent of State above; a reader that needs one must ask for it by exact case.
         */
        private int status;
        private int is_attestation;
        private String model_number;
        private String brand_id;
        private int car_type;
        /**
         * balance, online_time, star and distribution_money are all typed Object, so the bean puts
         * no limit on what they hold and gives no numeric view; readers must test the runtime type
         * before casting, or a ClassCastException follows.
         */
        private Object balance;
        /**
         * Unlike online_time, this is a primitive int and reads as 0 when never set.
         */
        private int create_time;
        private Object online_time;
        private int score;
        private int driving_age;
        private String withcars_front;
        private String withcars_side;
        private String insurance_front;
        private String insurance_side;
        private Object star;
        private int distribution_state;
        private Object distribution_money;
        private String key;
        private String service;
        private String terimnal;
        private String trace;
        private String qrcode;
        private int working_state;

        /**
         * Declared above the field it returns; Java resolves fields at class level rather than by
         * source order, so this compiles and behaves the same as if the field came first.
         */
        public String getAlipay_open_id() {
            return alipay_open_id;
        }

        public void setAlipay_open_id(String alipay_open_id) {
            this.alipay_open_id = alipay_open_id;
        }

        /**
         * Null until setAlipay_open_id is called; the paired alipay_user_id below follows the same
         * rule and the two are set independently.
         */
        private String alipay_open_id;
        private String alipay_user_id;
        public String getAlipay_user_id() {
            return alipay_user_id;
        }

        public void setAlipay_user_id(String alipay_user_id) {
            this.alipay_user_id = alipay_user_id;
        }



        /**
         * Each accessor pair from here down follows one pattern: the getter returns the field as
         * is, and the setter stores its argument with no check for null, range or format.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the raw Object; no cast or conversion is attempted, so the runtime type is
         * whatever was last passed to setCompanyId.
         */
        public Object getCompanyId() {
            return CompanyId;
        }

        /**
         * Accepts any Object, including one that is not Serializable; such a value makes Java
         * serialization of the whole DataBean fail when it is written.
         */
        public void setCompanyId(Object CompanyId) {
            this.CompanyId = CompanyId;
        }

        public int getAddress() {
            return Address;
        }

        public void setAddress(int Address) {
            this.Address = Address;
        }

        public String getDriverName() {
            return DriverName;
        }

        public void setDriverName(String DriverName) {
            this.DriverName = DriverName;
        }

        public String getDriverPhone() {
            return DriverPhone;
        }

        public void setDriverPhone(String DriverPhone) {
            this.DriverPhone = DriverPhone;
        }

        public String getDriverGender() {
            return DriverGender;
        }

        public void setDriverGender(String DriverGender) {
            this.DriverGender = DriverGender;
        }

        public int getDriverBirthday() {
            return DriverBirthday;
        }

        public void setDriverBirthday(int DriverBirthday) {
            this.DriverBirthday = DriverBirthday;
        }

        public String getDriverNationality() {
            return DriverNationality;
        }

        public void setDriverNationality(String DriverNationality) {
            this.DriverNationality = DriverNationality;
        }

        public String getDriverNation() {
            return DriverNation;
        }

        public void setDriverNation(String DriverNation) {
            this.DriverNation = DriverNation;
        }

        public String getDriverMaritalStatus() {
            return DriverMaritalStatus;
        }

        public void setDriverMaritalStatus(String DriverMaritalStatus) {
            this.DriverMaritalStatus = DriverMaritalStatus;
        }

        public String getDriverLanguageLevel() {
            return DriverLanguageLevel;
        }

        public void setDriverLanguageLevel(String DriverLanguageLevel) {
            this.DriverLanguageLevel = DriverLanguageLevel;
        }

        public String getDriverEducation() {
            return DriverEducation;
        }

        public void setDriverEducation(String DriverEducation) {
            this.DriverEducation = DriverEducation;
        }

        public String getDriverCensus() {
            return DriverCensus;
        }

        public void setDriverCensus(String DriverCensus) {
            this.DriverCensus = DriverCensus;
        }

        public String getDriverAddress() {
            return DriverAddress;
        }

        public void setDriverAddress(String DriverAddress) {
            this.DriverAddress = DriverAddress;
        }

        public String getDriverContactAddress() {
            return DriverContactAddress;
        }

        public void setDriverContactAddress(String DriverContactAddress) {
            this.DriverContactAddress = DriverContactAddress;
        }

        public String getPhotoId() {
            return PhotoId;
        }

        public void setPhotoId(String PhotoId) {
            this.PhotoId = PhotoId;
        }

        public String getLicenseId() {
            return LicenseId;
        }

        public void setLicenseId(String LicenseId) {
            this.LicenseId = LicenseId;
        }

        public String getLicensePhotoId() {
            return LicensePhotoId;
        }

        public void setLicensePhotoId(String LicensePhotoId) {
            this.LicensePhotoId = LicensePhotoId;
        }

        public String getDriverType() {
            return DriverType;
        }

        public void setDriverType(String DriverType) {
            this.DriverType = DriverType;
        }

        /**
         * The doubled get comes from prefixing the field name GetDriverLicenseDate; bean
         * introspection sees the property as getDriverLicenseDate.
         */
        public int getGetDriverLicenseDate() {
            return GetDriverLicenseDate;
        }

        public void setGetDriverLicenseDate(int GetDriverLicenseDate) {
            this.GetDriverLicenseDate = GetDriverLicenseDate;
        }

        public int getDriverLicenseOn() {
            return DriverLicenseOn;
        }

        public void setDriverLicenseOn(int DriverLicenseOn) {
            this.DriverLicenseOn = DriverLicenseOn;
        }

        public int getDriverLicenseOff() {
            return DriverLicenseOff;
        }

        public void setDriverLicenseOff(int DriverLicenseOff) {
            this.DriverLicenseOff = DriverLicenseOff;
        }

        public int getTaxiDriver() {
            return TaxiDriver;
        }

        public void setTaxiDriver(int TaxiDriver) {
            this.TaxiDriver = TaxiDriver;
        }

        public String getCertificateNo() {
            return CertificateNo;
        }

        public void setCertificateNo(String CertificateNo) {
            this.CertificateNo = CertificateNo;
        }

        public String getNetworkCarIssueOrganization() {
            return NetworkCarIssueOrganization;
        }

        public void setNetworkCarIssueOrganization(String NetworkCarIssueOrganization) {
            this.NetworkCarIssueOrganization = NetworkCarIssueOrganization;
        }

        public int getNetworkCarIssueDate() {
            return NetworkCarIssueDate;
        }

        public void setNetworkCarIssueDate(int NetworkCarIssueDate) {
            this.NetworkCarIssueDate = NetworkCarIssueDate;
        }

        public int getGetNetworkCarProofDate() {
            return GetNetworkCarProofDate;
        }

        public void setGetNetworkCarProofDate(int GetNetworkCarProofDate) {
            this.GetNetworkCarProofDate = GetNetworkCarProofDate;
        }

        public int getNetworkCarProofOn() {
            return NetworkCarProofOn;
        }

        public void setNetworkCarProofOn(int NetworkCarProofOn) {
            this.NetworkCarProofOn = NetworkCarProofOn;
        }

        /**
         * Reads NetworkProofOff, the field that pairs with NetworkCarProofOn in the declarations
         * above.
         */
        public int getNetworkProofOff() {
            return NetworkProofOff;
        }

        public void setNetworkProofOff(int NetworkProofOff) {
            this.NetworkProofOff = NetworkProofOff;
        }

        public int getRegisterDate() {
            return RegisterDate;
        }

        public void setRegisterDate(int RegisterDate) {
            this.RegisterDate = RegisterDate;
        }

        public int getFullTimeDriver() {
            return FullTimeDriver;
        }

        public void setFullTimeDriver(int FullTimeDriver) {
            this.FullTimeDriver = FullTimeDriver;
        }

        public int getInDriverBlacklist() {
            return InDriverBlacklist;
        }

        public void setInDriverBlacklist(int InDriverBlacklist) {
            this.InDriverBlacklist = InDriverBlacklist;
        }

        public int getCommercialType() {
            return CommercialType;
        }

        public void setCommercialType(int CommercialType) {
            this.CommercialType = CommercialType;
        }

        public String getContractCompany() {
            return ContractCompany;
        }

        public void setContractCompany(String ContractCompany) {
            this.ContractCompany = ContractCompany;
        }

        public int getContractOn() {
            return ContractOn;
        }

        public void setContractOn(int ContractOn) {
            this.ContractOn = ContractOn;
        }

        public int getContractOff() {
            return ContractOff;
        }

        public void setContractOff(int ContractOff) {
            this.ContractOff = ContractOff;
        }

        public String getEmergencyContact() {
            return EmergencyContact;
        }

        public void setEmergencyContact(String EmergencyContact) {
            this.EmergencyContact = EmergencyContact;
        }

        public String getEmergencyContactPhone() {
            return EmergencyContactPhone;
        }

        public void setEmergencyContactPhone(String EmergencyContactPhone) {
            this.EmergencyContactPhone = EmergencyContactPhone;
        }

        public String getEmergencyContactAddress() {
            return EmergencyContactAddress;
        }

        public void setEmergencyContactAddress(String EmergencyContactAddress) {
            this.EmergencyContactAddress = EmergencyContactAddress;
        }

        /**
         * Returns only the upper-case State field; getStatus returns the other one.
         */
        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getFlag() {
            return Flag;
        }

        public void setFlag(int Flag) {
            this.Flag = Flag;
        }

        public int getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(int UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPatente_number() {
            return patente_number;
        }

        public void setPatente_number(String patente_number) {
            this.patente_number = patente_number;
        }

        public String getCarte_endroit_img() {
            return carte_endroit_img;
        }

        public void setCarte_endroit_img(String carte_endroit_img) {
            this.carte_endroit_img = carte_endroit_img;
        }

        public String getCarte_inverse_img() {
            return carte_inverse_img;
        }

        public void setCarte_inverse_img(String carte_inverse_img) {
            this.carte_inverse_img = carte_inverse_img;
        }

        /**
         * Returns an int, so callers wanting text must convert it themselves.
         */
        public int getBd_chars() {
            return bd_chars;
        }

        public void setBd_chars(int bd_chars) {
            this.bd_chars = bd_chars;
        }

        public String getPatente_home() {
            return patente_home;
        }

        public void setPatente_home(String patente_home) {
            this.patente_home = patente_home;
        }

        public String getPatente_prsident() {
            return patente_prsident;
        }

        public void setPatente_prsident(String patente_prsident) {
            this.patente_prsident = patente_prsident;
        }

        public String getNautre() {
            return nautre;
        }

        public void setNautre(String nautre) {
            this.nautre = nautre;
        }

        public String getGrandet() {
            return grandet;
        }

        public void setGrandet(String grandet) {
            this.grandet = grandet;
        }

        public String getConducteur_img() {
            return conducteur_img;
        }

        public void setConducteur_img(String conducteur_img) {
            this.conducteur_img = conducteur_img;
        }

        /**
         * By bean naming rules this getter maps to a property called is_voitures, since the prefix
         * is get and the rest is the field name unchanged.
         */
        public int getIs_voitures() {
            return is_voitures;
        }

        public void setIs_voitures(int is_voitures) {
            this.is_voitures = is_voitures;
        }

        public int getIs_autoritaire() {
            return is_autoritaire;
        }

        public void setIs_autoritaire(int is_autoritaire) {
            this.is_autoritaire = is_autoritaire;
        }

        public int getIs_tourne() {
            return is_tourne;
        }

        public void setIs_tourne(int is_tourne) {
            this.is_tourne = is_tourne;
        }

        public String getTourne_certificat() {
            return tourne_certificat;
        }

        public void setTourne_certificat(String tourne_certificat) {
            this.tourne_certificat = tourne_certificat;
        }

        public String getAuhor() {
            return auhor;
        }

        public void setAuhor(String auhor) {
            this.auhor = auhor;
        }

        public String getConcesseur_start_time() {
            return concesseur_start_time;
        }

        public void setConcesseur_start_time(String concesseur_start_time) {
            this.concesseur_start_time = concesseur_start_time;
        }

        public String getConcesseur_end_time() {
            return concesseur_end_time;
        }

        public void setConcesseur_end_time(String concesseur_end_time) {
            this.concesseur_end_time = concesseur_end_time;
        }

        public String getDemande_initiale_time() {
            return demande_initiale_time;
        }

        public void setDemande_initiale_time(String demande_initiale_time) {
            this.demande_initiale_time = demande_initiale_time;
        }

        public String getTourne_certificat_img() {
            return tourne_certificat_img;
        }

        public void setTourne_certificat_img(String tourne_certificat_img) {
            this.tourne_certificat_img = tourne_certificat_img;
        }

        public String getType_service() {
            return type_service;
        }

        public void setType_service(String type_service) {
            this.type_service = type_service;
        }

        /**
         * Returns the int field, not CompanyId; the two may hold different values at the same
         * time.
         */
        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getContrat_start_time() {
            return contrat_start_time;
        }

        public void setContrat_start_time(String contrat_start_time) {
            this.contrat_start_time = contrat_start_time;
        }

        public String getContrat_end_time() {
            return contrat_end_time;
        }

        public void setContrat_end_time(String contrat_end_time) {
            this.contrat_end_time = contrat_end_time;
        }

        public String getSigner_time() {
            return signer_time;
        }

        public void setSigner_time(String signer_time) {
            this.signer_time = signer_time;
        }

        public String getReprsenter() {
            return reprsenter;
        }

        public void setReprsenter(String reprsenter) {
            this.reprsenter = reprsenter;
        }

        public String getContrat_accessoire() {
            return contrat_accessoire;
        }

        public void setContrat_accessoire(String contrat_accessoire) {
            this.contrat_accessoire = contrat_accessoire;
        }

        public String getClore_name() {
            return clore_name;
        }

        public void setClore_name(String clore_name) {
            this.clore_name = clore_name;
        }

        public String getClore_banque() {
            return clore_banque;
        }

        public void setClore_banque(String clore_banque) {
            this.clore_banque = clore_banque;
        }

        public String getClore_adresse() {
            return clore_adresse;
        }

        public void setClore_adresse(String clore_adresse) {
            this.clore_adresse = clore_adresse;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_attestation() {
            return is_attestation;
        }

        public void setIs_attestation(int is_attestation) {
            this.is_attestation = is_attestation;
        }

        public String getModel_number() {
            return model_number;
        }

        public void setModel_number(String model_number) {
            this.model_number = model_number;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public int getCar_type() {
            return car_type;
        }

        public void setCar_type(int car_type) {
            this.car_type = car_type;
        }

        /**
         * The caller gets an Object and must check its type before treating it as a number; a null
         * return means nothing was stored.
         */
        public Object getBalance() {
            return balance;
        }

        /**
         * No numeric check happens, so any object, or null, replaces the balance.
         */
        public void setBalance(Object balance) {
            this.balance = balance;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        /**
         * Null until set, since it is an Object field rather than an int like create_time.
         */
        public Object getOnline_time() {
            return online_time;
        }

        public void setOnline_time(Object online_time) {
            this.online_time = online_time;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getDriving_age() {
            return driving_age;
        }

        public void setDriving_age(int driving_age) {
            this.driving_age = driving_age;
        }

        public String getWithcars_front() {
            return withcars_front;
        }

        public void setWithcars_front(String withcars_front) {
            this.withcars_front = withcars_front;
        }

        public String getWithcars_side() {
            return withcars_side;
        }

        public void setWithcars_side(String withcars_side) {
            this.withcars_side = withcars_side;
        }

        public String getInsurance_front() {
            return insurance_front;
        }

        public void setInsurance_front(String insurance_front) {
            this.insurance_front = insurance_front;
        }

        public String getInsurance_side() {
            return insurance_side;
        }

        public void setInsurance_side(String insurance_side) {
            this.insurance_side = insurance_side;
        }

        /**
         * Object-typed like balance, so a caller wanting a number must cast after a type check.
         */
        public Object getStar() {
            return star;
        }

        public void setStar(Object star) {
            this.star = star;
        }
        /**
         * These fields, and Driving_side further down, are declared among the methods; placement
         * has no effect on initialization because each starts as null.
         */
        private String Driving_front;
        private String Driving_permit_just;
        private String Driving_permit_side;

        public String getDriving_front() {
            return Driving_front;
        }

        /**
         * Needs no this prefix because the parameter name starts lower-case and Java is case
         * sensitive, so Driving_front here can only mean the field.
         */
        public void setDriving_front(String driving_front) {
            Driving_front = driving_front;
        }

        /**
         * Reads the field Driving_side, declared just below; the getter works whatever the source
         * order.
         */
        public String getDriving_side() {
            return Driving_side;
        }

        /**
         * Same case-based split as setDriving_front: the lower-case parameter is assigned to the
         * upper-case field.
         */
        public void setDriving_side(String driving_side) {
            Driving_side = driving_side;
        }

        private String Driving_side;

        public int getDistribution_state() {
            return distribution_state;
        }

        public void setDistribution_state(int distribution_state) {
            this.distribution_state = distribution_state;
        }

        /**
         * Object-typed like balance, so its runtime type is decided by whoever last called
         * setDistribution_money.
         */
        public Object getDistribution_money() {
            return distribution_money;
        }

        public void setDistribution_money(Object distribution_money) {
            this.distribution_money = distribution_money;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        /**
         * Named after the field terimnal exactly; a caller looking for a differently spelled
         * accessor will not find it.
         */
        public String getTerimnal() {
            return terimnal;
        }

        public void setTerimnal(String terimnal) {
            this.terimnal = terimnal;
        }

        public String getTrace() {
            return trace;
        }

        public void setTrace(String trace) {
            this.trace = trace;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        /**
         * Primitive int, so it reads as 0 until set, unlike the String fields just above that read
         * as null.
         */
        public int getWorking_state() {
            return working_state;
        }

        public void setWorking_state(int working_state) {
            this.working_state = working_state;
        }

        public String getDriving_permit_just() {
            return Driving_permit_just;
        }

        /**
         * Assigns to the upper-case field Driving_permit_just; the parameter differs only in the
         * case of its first letter, which keeps the two apart.
         */
        public void setDriving_permit_just(String driving_permit_just) {
            Driving_permit_just = driving_permit_just;
        }

        public String getDriving_permit_side() {
            return Driving_permit_side;
        }

        /**
         * Same pattern as setDriving_permit_just: the value is stored as given, null included,
         * with no check.
         */
        public void setDriving_permit_side(String driving_permit_side) {
            Driving_permit_side = driving_permit_side;
        }
    }
}
