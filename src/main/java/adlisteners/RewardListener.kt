/*
 * Callback that receives the reward a user earned, as RewardItemData.
 */
package adlisteners

import adrewards.RewardItemData

interface RewardListener {
    fun onUserEarnedReward(reward: RewardItemData)
}
