/*
 * Mutable holder for a contact's organization: company, department, name, office and title, each
 * null until set. Every field except title has a getter that returns the stored value unchanged;
 * title can only be written, through setTitle.
 */
package com.talbenia.contact.model;

public final class ContactOrganization {
    private String company;
    private String department;
    private String name;
    private String office;
    private String title;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getCompany() {
        return company;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getDepartment() {
        return department;
    }

    public final void setDepartment(String department) {
        this.department = department;
    }

    public final String getOffice() {
        return office;
    }

    public final void setOffice(String office) {
        this.office = office;
    }
}
