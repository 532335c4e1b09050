/*
 * Lists the survey kinds as named constants, with ordinal values following declaration order.
 */
package voca.tech.cjapp.data.entity;

@SuppressWarnings("SpellCheckingInspection")
public enum SurveyType {
    Normal,
    Person,
    Presentation,
    Adv,
    Interactive,
    Service,
    Result,
    Badge,
    EmploymentTest,
    EqueueList,
    EqueueRegistration,
    Checklist
}
