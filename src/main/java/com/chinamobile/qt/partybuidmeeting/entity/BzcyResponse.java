/*
 * Reply describing one party organization: its name, creation date, contact phone and address,
 * plus a list of leaders with a name and a photo each. The organization and each leader expose
 * only getters.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.util.List;

/**
 * 党组织信息和党组领导
 */
public class BzcyResponse extends BaseR {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String partyOrgName;
        private String partyOrgCreationDate;
        private String partyOrgContactTele;
        private String address;
        /**
         * One entry per leader. The list may be empty, and nothing here checks it for null.
         */
        private List<PartyOrgLeaderVoListDTO> partyOrgLeaderVoList;

        public String getPartyOrgName() {
            return partyOrgName;
        }

        public String getPartyOrgCreationDate() {
            return partyOrgCreationDate;
        }

        public String getPartyOrgContactTele() {
            return partyOrgContactTele;
        }

        public String getAddress() {
            return address;
        }

        public List<PartyOrgLeaderVoListDTO> getPartyOrgLeaderVoList() {
            return partyOrgLeaderVoList;
        }

        public static class PartyOrgLeaderVoListDTO {
            private String name;
            private String photo;

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
