/*
 * Marker type for a reward's data; it declares no members.
 */
package adrewards

interface RewardItemData
