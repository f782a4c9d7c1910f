/*
 * Sets up one Forge network channel and binds each message class to a handler, a numeric id and
 * the side that receives it. The channel object is built once, when the class loads. init must
 * then run before any send, so that the channel knows each message type's id. Messages registered
 * for Side.CLIENT travel from server to client and go out through sendTo. Those registered for
 * Side.SERVER travel from client to server and go out through sendToServer. Both helpers only
 * forward to the shared channel.
 */
package com.telritra.sre.core;

import com.telritra.sre.network.MessageDetonateSeals;
import com.telritra.sre.network.MessageSpawnSmoke;
import com.telritra.sre.network.chakra.MessageChakraDoubleJumpFx;
import com.telritra.sre.network.chakra.MessageChakraJump;
import com.telritra.sre.network.chakra.MessageChakraJumpCharge;
import com.telritra.sre.network.chakra.MessageChakraJumpFx;
import com.telritra.sre.network.chakra.MessageConsumeChakra;
import com.telritra.sre.network.chakra.MessageGainChakraControl;
import com.telritra.sre.network.chakra.MessageIncreaseChakraControl;
import com.telritra.sre.network.chakra.MessageSubstitutionJutsu;
import com.telritra.sre.network.chakra.MessageSyncChakra;
import com.telritra.sre.network.chakra.MessageSyncChakraControlState;
import com.telritra.sre.network.chakra.MessageToggleChakraControl;
import com.telritra.sre.network.chakra.MessageToggleChakraRegen;
import com.telritra.sre.network.jutsu.MessageAmaterasuBurnSync;
import com.telritra.sre.network.jutsu.MessageBoilJetFistSync;
import com.telritra.sre.network.jutsu.MessageBoneDanceSync;
import com.telritra.sre.network.jutsu.MessageBoneLarchSync;
import com.telritra.sre.network.jutsu.MessageCrystalArmorSync;
import com.telritra.sre.network.jutsu.MessageCrystalDanceShoot;
import com.telritra.sre.network.jutsu.MessageEightGatePunch;
import com.telritra.sre.network.jutsu.MessageEightGatePunchFx;
import com.telritra.sre.network.jutsu.MessageEightGatesSync;
import com.telritra.sre.network.jutsu.MessageIceMirrorDash;
import com.telritra.sre.network.jutsu.MessageKamuiPortalScreenSync;
import com.telritra.sre.network.jutsu.MessageKamuiTwistSync;
import com.telritra.sre.network.jutsu.MessageLightningChakraSync;
import com.telritra.sre.network.jutsu.MessageOpenKamuiReturnMap;
import com.telritra.sre.network.jutsu.MessagePerceptionDistortionSync;
import com.telritra.sre.network.jutsu.MessageSelectKamuiReturnPoint;
import com.telritra.sre.network.jutsu.MessageSeveralHundredHandsAttack;
import com.telritra.sre.network.jutsu.MessageSharinganGenjutsuSync;
import com.telritra.sre.network.jutsu.MessageSharinganSpikesSync;
import com.telritra.sre.network.jutsu.MessageSharinganStunSync;
import com.telritra.sre.network.jutsu.MessageShisuiMirageSync;
import com.telritra.sre.network.jutsu.MessageSpawnDirt;
import com.telritra.sre.network.jutsu.MessageSteelArmorSync;
import com.telritra.sre.network.jutsu.MessageStoneFistSync;
import com.telritra.sre.network.jutsu.MessageSummonCompanion;
import com.telritra.sre.network.jutsu.MessageToggleByakugan;
import com.telritra.sre.network.jutsu.MessageToggleMangekyoMode;
import com.telritra.sre.network.jutsu.MessageToggleSharingan;
import com.telritra.sre.network.jutsu.MessageTsukuyomiSync;
import com.telritra.sre.network.stats.MessageSyncPlayerEyes;
import com.telritra.sre.network.stats.MessageSyncStats;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class ModNetwork {

    /**
     * The name "chakra" labels this mod's packets on the connection and must match on client and
     * server. The field is set in the static initializer, so it exists as soon as any member of
     * this class is first used.
     */
    public static final SimpleNetworkWrapper INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel("chakra");

    /**
     * Must run on both the client and the server with the same numbers, because each packet
     * carries only its id and the receiver picks the message class from it. Every id must stay
     * unique within this channel. The ids are not contiguous, so a new message can take any number
     * not already listed here, for example 54 after the current highest of 53.
     */
    public static void init() {
        // Side.CLIENT means the handler runs on the receiving client, so the server sends this one
        // with sendTo.
        INSTANCE.registerMessage(MessageSyncChakra.Handler.class, MessageSyncChakra.class, 0, Side.CLIENT);
        // Side.SERVER means a client sends this one with sendToServer, and its handler runs on the
        // server.
        INSTANCE.registerMessage(MessageConsumeChakra.Handler.class, MessageConsumeChakra.class, 1, Side.SERVER);
        INSTANCE.registerMessage(MessageGainChakraControl.Handler.class,
                MessageGainChakraControl.class, 2, Side.SERVER);
        INSTANCE.registerMessage(MessageDetonateSeals.Handler.class,
                MessageDetonateSeals.class, 3, Side.SERVER);
        INSTANCE.registerMessage(MessageSyncStats.Handler.class, MessageSyncStats.class, 5, Side.CLIENT);
        // Every Toggle message in this list (ids 7, 10, 11, 22 and 30) is registered for
        // Side.SERVER, so clients send these and the server handles them.
        INSTANCE.registerMessage(MessageToggleSharingan.Handler.class, MessageToggleSharingan.class, 7, Side.SERVER);
        INSTANCE.registerMessage(MessageSpawnSmoke.Handler.class, MessageSpawnSmoke.class, 8, Side.CLIENT);
        INSTANCE.registerMessage(MessageIncreaseChakraControl.Handler.class,
                MessageIncreaseChakraControl.class, 9, Side.SERVER);
        INSTANCE.registerMessage(MessageToggleChakraRegen.Handler.class, MessageToggleChakraRegen.class, 10, Side.SERVER);
        INSTANCE.registerMessage(MessageToggleChakraControl.Handler.class, MessageToggleChakraControl.class, 11, Side.SERVER);
        // Jump (12) and jump charge (13) are handled on the server, while the jump effect message
        // at id 49 is handled on clients.
        INSTANCE.registerMessage(MessageChakraJump.Handler.class, MessageChakraJump.class, 12, Side.SERVER);
        INSTANCE.registerMessage(MessageChakraJumpCharge.Handler.class, MessageChakraJumpCharge.class, 13, Side.SERVER);
        INSTANCE.registerMessage(MessageSpawnDirt.Handler.class, MessageSpawnDirt.class, 14, Side.CLIENT);
        // Every message in this list whose name contains Sync is registered for Side.CLIENT, so
        // all of these flow from server to clients.
        INSTANCE.registerMessage(MessageStoneFistSync.Handler.class, MessageStoneFistSync.class, 15, Side.CLIENT);
        INSTANCE.registerMessage(MessageLightningChakraSync.Handler.class, MessageLightningChakraSync.class, 16, Side.CLIENT);
        // The punch message goes to the server, while its effect counterpart at id 51 is handled
        // on clients.
        INSTANCE.registerMessage(MessageEightGatePunch.Handler.class, MessageEightGatePunch.class, 18, Side.SERVER);
        INSTANCE.registerMessage(MessageToggleByakugan.Handler.class, MessageToggleByakugan.class, 22, Side.SERVER);
        INSTANCE.registerMessage(MessageSharinganGenjutsuSync.Handler.class, MessageSharinganGenjutsuSync.class, 23, Side.CLIENT);
        INSTANCE.registerMessage(MessageSharinganSpikesSync.Handler.class, MessageSharinganSpikesSync.class, 24, Side.CLIENT);
        INSTANCE.registerMessage(MessageSharinganStunSync.Handler.class, MessageSharinganStunSync.class, 25, Side.CLIENT);
        INSTANCE.registerMessage(MessageSummonCompanion.Handler.class,
                MessageSummonCompanion.class, 28, Side.SERVER);
        INSTANCE.registerMessage(MessageToggleMangekyoMode.Handler.class, MessageToggleMangekyoMode.class, 30, Side.SERVER);
        INSTANCE.registerMessage(MessageIceMirrorDash.Handler.class, MessageIceMirrorDash.class, 31, Side.SERVER);
        INSTANCE.registerMessage(MessageAmaterasuBurnSync.Handler.class, MessageAmaterasuBurnSync.class, 32, Side.CLIENT);
        INSTANCE.registerMessage(MessageTsukuyomiSync.Handler.class, MessageTsukuyomiSync.class, 33, Side.CLIENT);
        // Ids 34 and 35 run in opposite directions: 34 is handled on clients and 35 on the server.
        INSTANCE.registerMessage(MessageOpenKamuiReturnMap.Handler.class, MessageOpenKamuiReturnMap.class, 34, Side.CLIENT);
        INSTANCE.registerMessage(MessageSelectKamuiReturnPoint.Handler.class, MessageSelectKamuiReturnPoint.class, 35, Side.SERVER);
        INSTANCE.registerMessage(MessageCrystalDanceShoot.Handler.class, MessageCrystalDanceShoot.class, 36, Side.SERVER);
INSTANCE.registerMessage(MessageCrystalArmorSync.Handler.class, MessageCrystalArmorSync.class, 37, Side.CLIENT);
INSTANCE.registerMessage(MessageBoilJetFistSync.Handler.class, MessageBoilJetFistSync.class, 38, Side.CLIENT);
INSTANCE.registerMessage(MessageSteelArmorSync.Handler.class, MessageSteelArmorSync.class, 39, Side.CLIENT);
INSTANCE.registerMessage(MessageSeveralHundredHandsAttack.Handler.class, MessageSeveralHundredHandsAttack.class, 40, Side.SERVER);
INSTANCE.registerMessage(MessageBoneDanceSync.Handler.class, MessageBoneDanceSync.class, 41, Side.CLIENT);
INSTANCE.registerMessage(MessageBoneLarchSync.Handler.class, MessageBoneLarchSync.class, 42, Side.CLIENT);
INSTANCE.registerMessage(MessageShisuiMirageSync.Handler.class, MessageShisuiMirageSync.class, 43, Side.CLIENT);
INSTANCE.registerMessage(MessagePerceptionDistortionSync.Handler.class, MessagePerceptionDistortionSync.class, 44, Side.CLIENT);
INSTANCE.registerMessage(MessageSyncPlayerEyes.Handler.class, MessageSyncPlayerEyes.class, 45, Side.CLIENT);
INSTANCE.registerMessage(MessageSyncChakraControlState.Handler.class, MessageSyncChakraControlState.class, 46, Side.CLIENT);
INSTANCE.registerMessage(MessageEightGatesSync.Handler.class, MessageEightGatesSync.class, 47, Side.CLIENT);
INSTANCE.registerMessage(MessageKamuiTwistSync.Handler.class, MessageKamuiTwistSync.class, 48, Side.CLIENT);
INSTANCE.registerMessage(MessageChakraJumpFx.Handler.class, MessageChakraJumpFx.class, 49, Side.CLIENT);
INSTANCE.registerMessage(MessageChakraDoubleJumpFx.Handler.class, MessageChakraDoubleJumpFx.class, 50, Side.SERVER);
INSTANCE.registerMessage(MessageEightGatePunchFx.Handler.class, MessageEightGatePunchFx.class, 51, Side.CLIENT);
INSTANCE.registerMessage(MessageKamuiPortalScreenSync.Handler.class, MessageKamuiPortalScreenSync.class, 52, Side.CLIENT);
INSTANCE.registerMessage(MessageSubstitutionJutsu.Handler.class, MessageSubstitutionJutsu.class, 53, Side.SERVER);
    }

    /**
     * Delivers to that one player's client only, so the message should be a type registered for
     * Side.CLIENT, because only those have a client handler.
     */
    public static void sendTo(IMessage message, EntityPlayerMP player) {
        INSTANCE.sendTo(message, player);
    }

    /**
     * Called on the client to send to the connected server. Only types registered for Side.SERVER
     * have a handler there.
     */
    public static void sendToServer(IMessage message) {
        INSTANCE.sendToServer(message);
    }
}
