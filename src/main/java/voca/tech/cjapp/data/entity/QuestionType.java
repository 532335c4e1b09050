/*
 * Lists the question kinds; a Question's stored type string must equal one of these names exactly.
 */
package voca.tech.cjapp.data.entity;

public enum QuestionType
{
    Nominal,
    Ordinal,
    OrdinalReverse,
    Index,
    IndexFive,
    Info,
    InputText,
    InputDigits,
    InputPhone,
    Picture,
    Video,
    VideoInteractive,
    WebPage,
    EmployeeSelection,
    Multiselect,
    InputEmployeeCode,
    NPS
}
