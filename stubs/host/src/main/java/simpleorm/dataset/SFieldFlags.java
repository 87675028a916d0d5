// Stand-in for simpleorm's SFieldFlags: flags a record column can carry.
package simpleorm.dataset;

public enum SFieldFlags {
    SPRIMARY_KEY, SMANDATORY
}
