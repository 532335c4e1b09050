/*
 * Two kinds of feedback: a rating or a consultation.
 */
package voca.tech.cjapp.data.entity;

public enum FeedbackType {
    Rating,
    Consultation
}
